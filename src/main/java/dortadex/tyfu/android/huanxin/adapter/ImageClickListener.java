/*
 * Opens the full-size image viewer when a chat image is tapped. If the local file exists, the
 * viewer gets its file URI; otherwise it gets the body's secret and the remote path so it can
 * fetch the image. A received one-to-one message that is not yet acked first gets a read
 * acknowledgement.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ShowBigImageActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

class ImageClickListener implements View.OnClickListener {

    /**
     * The adapter's activity is both the Intent's context and the one that starts the viewer.
     */
    final MessageAdapter adapter;
    private final String path;
    private final EMMessage message;
    private final String remotePath;

    ImageClickListener(MessageAdapter adapter, String path, EMMessage message, String remotePath) {
        this.adapter = adapter;
        this.path = path;
        this.message = message;
        this.remotePath = remotePath;
    }
    
    @Override
    public void onClick(View v) {
        System.err.println("image view on click");
        Intent intent = new Intent(adapter.activity, ShowBigImageActivity.class);
        File file = new File(path);
        // Existence is checked at click time, so a file that appeared after the listener was built
        // still takes the local branch.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            System.err.println("here need to check why download everytime");
        } else {

            // The local full size pic does not exist yet.
            // ShowBigImage needs to download it from the server
            // first
            intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
            intent.putExtra("remotepath", remotePath);
        }
        // Sent messages and group-chat messages get no read ack. isAcked is set only after
        // ackMessageRead returns normally, so a failed ack is tried again on the next tap.
        if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The viewer starts whether or not the ack succeeded.
        adapter.activity.startActivity(intent);
    }
}
