/*
 * Pool-thread job that blocks messages from the activity's group and reports to the activity's
 * handler: empty message 3 on success, or 4 if the call throws.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;

class BlockGroupMessageTask implements Runnable {
	final BlockGroupMessageRunner parent;
	BlockGroupMessageTask(BlockGroupMessageRunner parent){
		this.parent=parent;
	}
	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().blockGroupMessage(parent.activity.groupId);
			parent.activity.handler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
			parent.activity.handler.sendEmptyMessage(4);
		}
	}
}
