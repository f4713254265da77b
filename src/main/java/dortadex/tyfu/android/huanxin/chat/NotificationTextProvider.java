/*
 * Supplies the title, icon, launch intent and text for chat notifications. Resources are read
 * through ChatDataManager's context and sender names through UserInfoManager.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Intent;
import android.text.TextUtils;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.huanxin.util.ChatUtils;
import dortadex.tyfu.android.huanxin.util.Notifier;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMMessage;

class NotificationTextProvider implements Notifier.NotificationProvider {
    final ChatDataManager chatService;

    NotificationTextProvider(ChatDataManager chatService) {
        this.chatService = chatService;
    }

    @Override
    public String onSetNotificationTitle(EMMessage message) {
        return chatService.context.getString(R.string.app_name);
    }

    @Override
    public int onSetSmallIcon(EMMessage message) {
        return R.drawable.logo_message;
    }

    @Override
    public Intent getLaunchIntent(EMMessage message) {
        return chatService.getNotificationIntent(chatService.context, message);
    }

    @Override
    public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
        // Joins the sender count and the message count with fixed text; the message argument is
        // not read.
        return fromUsersNum + "\u4e2a\u597d\u53cb\uff0c\u53d1\u6765\u4e86" + messageNum + "\u6761\u6d88\u606f";
    }

    @Override
    public String onNewMessageNotify(EMMessage message) {
        String session = ChatUtils.getMessageDigest(message, chatService.context);
        String express = chatService.context.getResources().getString(R.string.expression);

        // For text messages, any bracketed run of two or three characters, such as "[:D]" or
        // "[:-o]", becomes the expression string, so faces read as a word. Other message types
        // keep the digest as it is.
        String newMsg = (message.getType() == EMMessage.Type.TXT) ? session.replaceAll("\\[.{2,3}\\]", express) : session;
        String emName = message.getFrom();
        SignInBean user = UserInfoManager.getInstance().getUserById(emName);
        String nickName = null;
        // The real name is used only when a user record exists and its name is non-empty;
        // otherwise the raw sender id is shown.
        if (user != null && !TextUtils.isEmpty(user.getRealname())) {
            nickName = user.getRealname();
        } else {
            nickName = emName;
        }

        // The result looks like "name：digest", joined with a full-width colon.
        return nickName + "：" + newMsg;
    }
}
