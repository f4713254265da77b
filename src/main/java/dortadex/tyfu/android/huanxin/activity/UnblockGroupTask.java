/*
 * Worker job that unblocks messages from the activity's group. It then sends empty message 1 to
 * the activity's handler, or message 2 if the call throws.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;

class UnblockGroupTask implements Runnable {
	final GroupDetailsActivity activity;
	UnblockGroupTask(GroupDetailsActivity parent){
		this.activity=parent;
	}
	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().unblockGroupMessage(activity.groupId);
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
