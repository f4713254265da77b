/*
 * Reloads the activity's group from the server on a worker thread, saves it to the group manager's
 * local copy and assigns it to the activity. Every path reports the result to the handler as
 * message 0 with a Boolean object.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class FetchGroupTask implements Runnable {
	final GroupDetailsActivity activity;
	FetchGroupTask(GroupDetailsActivity parent){
		this.activity=parent;
	}
	@Override
	public void run() {

		try {
			EMGroup returnGroup = EMGroupManager.getInstance()
					.getGroupFromServer(activity.groupId);
			// 更新本地数据
			EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);

			activity.group = returnGroup;
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.handler.sendMessage(activity.handler.obtainMessage(
					0, false));
			return;
		} catch (Throwable t) {
			// Any other throwable still posts false so the activity hears of the failure, and is
			// then rethrown to the thread.
			activity.handler.sendMessage(activity.handler.obtainMessage(
					0, false));
			throw t;
		}

		activity.handler.sendMessage(activity.handler.obtainMessage(
				0, true));

	}
}
