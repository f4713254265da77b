/*
 * Builds the Intent opened when a chat notification is tapped, by delegating to
 * ChatDataManager.getNotificationIntent with that manager's own context, the same path
 * NotificationTextProvider uses for its launch intent.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;

class NotificationClickListener implements OnNotificationClickListener {

    final ChatDataManager chatService;

    NotificationClickListener(ChatDataManager chatService) {
        this.chatService = chatService;
    }

    @Override
    public Intent onNotificationClick(EMMessage message) {
        return chatService.getNotificationIntent(chatService.context, message);
    }
}
