/*
 * Dismisses the progress dialog held by the CreateGroupTask and shows the failed-to-create-group
 * toast.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.zhxf.android.R;

class GroupCreateFailureRunnable implements Runnable {
    final ContactsActivity.CreateGroupTask holder;

    GroupCreateFailureRunnable(ContactsActivity.CreateGroupTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.progressDialog.dismiss();
        holder.activity.showToast(R.string.Failed_to_create_groups);
    }
}
