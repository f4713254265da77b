/*
 * Worker job for the group members screen. If the current user owns the group, the usernames are
 * added outright; otherwise they are invited. Success is posted to the UI thread as
 * InviteSuccessRunnable, and any exception as InviteErrorRunnable.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class InviteMembersTask implements Runnable {
	final GroupMembersActivity activity;
	private final String[] members;
	private final String groupId;

	InviteMembersTask(GroupMembersActivity parent, String[] members,
			String groupId) {
		this.activity = parent;
		this.members = members;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		try {
			if (EMChatManager.getInstance().getCurrentUser().equals(activity.group.getOwner()))
				EMGroupManager.getInstance().addUsersToGroup(activity.groupId,
						members);
			else
				EMGroupManager.getInstance().inviteUser(activity.groupId, members, null);
			activity.runOnUiThread(new InviteSuccessRunnable(this));
		}

		catch (final Exception e) {
			activity.runOnUiThread(new InviteErrorRunnable(this,groupId,e));
		}
	}
}
