/*
 * Pool-thread job started by QuitGroupListener that takes the current user out of the activity's
 * group. It then sends handler message 5, or message 6 carrying the exception.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;

class ExitGroupTask implements Runnable {
	final QuitGroupListener parent;
	ExitGroupTask(QuitGroupListener parent){
		this.parent=parent;
	}
	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().exitFromGroup(parent.activity.groupId);
			
			parent.activity.handler.sendEmptyMessage(5);
		} catch (Exception e) {
			e.printStackTrace();
			parent.activity.handler.sendMessage(parent.activity.handler.obtainMessage(6, e));
		}
	}
}
