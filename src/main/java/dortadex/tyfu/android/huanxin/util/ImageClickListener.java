/*
 * Opens the full-size image viewer when a chat thumbnail loaded by ImageLoadTask is tapped,
 * reading the paths, activity and message that the task stored on itself.
 */
package dortadex.tyfu.android.huanxin.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dortadex.tyfu.android.huanxin.activity.ShowBigImageActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;

class ImageClickListener implements View.OnClickListener {

	final ImageLoadTask task;

	ImageClickListener(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		if (task.thumbnailPath != null) {
			Intent intent = new Intent(task.activity, ShowBigImageActivity.class);
			File file = new File(task.localFilePath);
			// A local copy is preferred; without one, the viewer receives the remote path instead.
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				intent.putExtra("uri", uri);
			} else {
				intent.putExtra("remotepath", task.remotePath);
			}

			task.message.getChatType();
			EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
	        // 设置点击看大图的图标为已读
	        if (task.message != null && task.message.direct == EMMessage.Direct.RECEIVE && !task.message.isAcked) {
	            // The flag is set before the read receipt is sent; a failing receipt is only
	            // logged, and the viewer still opens.
	            task.message.isAcked = true;
	            try {
	                EMChatManager.getInstance().ackMessageRead(task.message.getFrom(), task.message.getMsgId());
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			task.activity.startActivity(intent);
		}
	}

}
