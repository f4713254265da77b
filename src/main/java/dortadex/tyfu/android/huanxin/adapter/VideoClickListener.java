/*
 * Opens the video player for a tapped video message, always passing the body's local URL, secret
 * and remote URL. Unlike the image listener, it does not check whether a local file exists. A
 * received one-to-one message that is not yet acked is first marked and acknowledged as read.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ShowVideoActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

class VideoClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    private final EMMessage message;

    VideoClickListener(MessageAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
        Intent intent = new Intent(adapter.activity, ShowVideoActivity.class);
        intent.putExtra("localpath", videoBody.getLocalUrl());
        intent.putExtra("secret", videoBody.getSecret());
        intent.putExtra("remotepath", videoBody.getRemoteUrl());
        if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
            // isAcked is set before the ack call, so if ackMessageRead throws, later taps do not
            // try again.
            message.isAcked = true;
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The player starts whether or not the ack succeeded.
        adapter.activity.startActivity(intent);

    }
}
