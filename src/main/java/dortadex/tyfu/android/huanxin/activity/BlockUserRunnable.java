/*
 * Blocks one user in the activity's group through EMGroupManager and reports the outcome on the UI
 * thread. It posts BlockUserSuccessRunnable when blockUser returns, or BlockUserFailureRunnable
 * when it throws an EaseMobException.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class BlockUserRunnable implements Runnable {
    final GroupDetailsActivity groupDetailsActivity;

    /**
     * The member name passed to blockUser, paired with groupDetailsActivity.groupId.
     */
    private final String userName;

    BlockUserRunnable(GroupDetailsActivity activity, String userName) {
        this.groupDetailsActivity = activity;
        this.userName = userName;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().blockUser(groupDetailsActivity.groupId, userName);
            groupDetailsActivity.runOnUiThread(new BlockUserSuccessRunnable(this));
        } catch (EaseMobException e) {
            groupDetailsActivity.runOnUiThread(new BlockUserFailureRunnable(this));
        }
    }
}
