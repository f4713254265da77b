package dortadex.tyfu.android.ui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

/**
 * Marks the message tab while any conversation has unread messages.
 */
class UnreadCheckTask implements Runnable {
	final HomeActivity activity;

	UnreadCheckTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int count = 0;
			for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
				count += conversation.getUnreadMsgCount();
			}
			activity.runOnUiThread(new SetViewVisibleTask(activity.messageNotice, count > 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
