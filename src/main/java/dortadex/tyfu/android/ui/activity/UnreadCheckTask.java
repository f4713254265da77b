package dortadex.tyfu.android.ui.activity;

import com.easemob.chat.EMChatManager;

/**
 * Marks the message tab while chat messages are unread.
 */
class UnreadCheckTask implements Runnable {
	final HomeActivity activity;

	UnreadCheckTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int count = EMChatManager.getInstance().getUnreadMsgsCount();
			activity.runOnUiThread(new SetViewVisibleTask(activity.messageNotice, count > 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
