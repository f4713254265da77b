/*
 * Renames the group through EMGroupManager and reports to the activity's handler. It sends message
 * 11 on success, which GroupDetailsHandlerCallback turns into a name update and a command message,
 * or 12 on failure, which shows a toast.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class ChangeGroupNameRunnable implements Runnable {
    final GroupDetailsActivity groupDetailsActivity;
    private final String groupName;

    ChangeGroupNameRunnable(GroupDetailsActivity activity, String groupName) {
        this.groupDetailsActivity = activity;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().changeGroupName(groupDetailsActivity.groupId, groupName);
            groupDetailsActivity.handler.sendEmptyMessage(11);
        } catch (EaseMobException e) {
            e.printStackTrace();
            groupDetailsActivity.handler.sendEmptyMessage(12);
        }
    }
}
