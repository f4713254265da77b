/*
 * Pool-thread job that leaves and deletes the activity's group. It then posts empty message 7 to
 * the activity's handler, or message 8 with the thrown exception as its object.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;

class DissolveGroupTask implements Runnable {
	final DissolveGroupListener parent;

	DissolveGroupTask(DissolveGroupListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		try {

			EMGroupManager.getInstance().exitAndDeleteGroup(
					parent.activity.groupId);
			parent.activity.handler.sendEmptyMessage(7);
		} catch (Exception e) {
			e.printStackTrace();
			parent.activity.handler.sendMessage(parent.activity.handler.obtainMessage(
					8, e));
		}
	}

}
