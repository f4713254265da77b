/*
 * Runs off the UI thread to put the given usernames into the activity's group. If the current user
 * owns the group they are added outright; anyone else only sends invitations. The outcome goes to
 * the activity's handler as empty message 9, or as message 10 carrying the exception.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class AddMembersTask implements Runnable {
	final GroupDetailsActivity activity;
	private final String[] members;
	AddMembersTask(GroupDetailsActivity parent,String[] members){
		this.activity=parent;
		this.members=members;
	}
	@Override
	public void run() {
		try {
			if (EMChatManager.getInstance().getCurrentUser().equals(activity.group.getOwner()))
				EMGroupManager.getInstance().addUsersToGroup(activity.groupId,
						members);
			else
				EMGroupManager.getInstance().inviteUser(activity.groupId,
						members, null);
			activity.handler.sendEmptyMessage(9);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendMessage(activity.handler.obtainMessage(10, e));
		}
	}
}
