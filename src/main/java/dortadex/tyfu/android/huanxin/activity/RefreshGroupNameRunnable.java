/*
 * Copies group's current name into groupNameView, so group must already hold the updated name when
 * this runs.
 */
package dortadex.tyfu.android.huanxin.activity;

class RefreshGroupNameRunnable implements Runnable {
    final GroupDetailsActivity groupDetailsActivity;

    RefreshGroupNameRunnable(GroupDetailsActivity activity) {
        groupDetailsActivity = activity;
    }

    @Override
    public void run() {
        groupDetailsActivity.groupNameView.setText(groupDetailsActivity.group.getGroupName());
    }
}
