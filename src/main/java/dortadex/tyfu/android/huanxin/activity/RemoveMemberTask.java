/*
 * Worker job that removes one username from the adapter's group. On success it turns selection
 * mode off and posts RemoveSuccessRunnable to the UI thread; any exception posts
 * RemoveErrorRunnable instead.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;

class RemoveMemberTask implements Runnable {
	final GroupDetailsActivity.MemberAdapter adapter;
	private final String username;

	RemoveMemberTask(GroupDetailsActivity.MemberAdapter adapter, String username) {
		this.adapter = adapter;
		this.username = username;
	}

	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().removeUserFromGroup(
					adapter.activity.groupId,
					username);
			adapter.selectionMode = false;
			adapter.activity.runOnUiThread(new RemoveSuccessRunnable(this));
		} catch (final Exception e) {
			adapter.activity.runOnUiThread(new RemoveErrorRunnable(this,e));
		}
	}
}
