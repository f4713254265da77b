package dortadex.tyfu.android.ui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.Hashtable;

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
			Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
			synchronized (conversations) {
				for (EMConversation conversation : conversations.values()) {
					count += conversation.getUnreadMsgCount();
				}
			}
			activity.runOnUiThread(new SetViewVisibleTask(activity.messageNotice, count > 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
