/*
 * Runs on a background thread and asks the chat manager to fetch the attachment of an
 * ImageLoadTask's message again.
 */
package dortadex.tyfu.android.huanxin.util;

import com.easemob.chat.EMChatManager;

class MessageFetchRunnable implements Runnable {
	final ImageLoadTask task;

	MessageFetchRunnable(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		//重新下载消息的附件
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}

}
