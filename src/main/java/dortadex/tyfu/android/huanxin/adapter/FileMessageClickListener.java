/*
 * Handles a tap on a file message: opens the file at path when it exists locally, otherwise opens
 * ShowNormalFileActivity with the message body, then acknowledges a received message as read.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ShowNormalFileActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;

import java.io.File;

class FileMessageClickListener implements View.OnClickListener
{
    private final NormalFileMessageBody body;
    private final EMMessage message;
    private final String path;
    final MessageAdapter outer;

    FileMessageClickListener(MessageAdapter outer, String path, NormalFileMessageBody body, EMMessage message)
    {
        this.outer = outer;
        this.path = path;
        this.body = body;
        this.message = message;
    }

    @Override
    public void onClick(View v)
    {
        File file = new File(path);
        if (file != null && file.exists()) {
            // 文件存在，直接打开
            FileUtils.openFile(file, outer.activity);
        }
        else {
            outer.activity.startActivity(new Intent(outer.activity, ShowNormalFileActivity.class).putExtra("msgbody",
                    body));
        }

        // The read ack is sent only for received messages not yet acked; isAcked is set only after
        // the call returns without an exception, so a failed ack is tried again on the next tap.
        if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            }
            catch (EaseMobException e) {
                e.printStackTrace();
            }
        }

    }

}
