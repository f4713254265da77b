/*
 * Confirm-button handler that tells the chat manager to clear the conversation stored under the
 * activity's group id. It then shows the messages-are-empty toast and closes the confirmation
 * dialog.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;

class ClearConversationListener implements ConfirmDialog.ButtonListener {
	final GroupDetailsActivity activity;
	ClearConversationListener(GroupDetailsActivity parent){
		this.activity=parent;
	}
	@Override
	public void onClick(ConfirmDialog dialog) {
		EMChatManager.getInstance().clearConversation(activity.groupId);
		activity.showToast(R.string.messages_are_empty);
		dialog.dismiss();
	}
}
