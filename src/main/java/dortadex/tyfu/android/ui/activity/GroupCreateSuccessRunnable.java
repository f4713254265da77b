/*
 * Finishes group creation on the UI side: it dismisses the task's progress dialog and opens a chat
 * with the new group.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.zhxf.android.R;

import com.easemob.chat.EMGroup;

class GroupCreateSuccessRunnable implements Runnable {
    final ContactsActivity.CreateGroupTask holder;
    private final EMGroup group;

    GroupCreateSuccessRunnable(ContactsActivity.CreateGroupTask holder, EMGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void run() {
        holder.progressDialog.dismiss();
        // A null group is reported with the same failure toast that GroupCreateFailureRunnable
        // shows.
        if (group == null) {
            holder.activity.showToast(R.string.Failed_to_create_groups);
        } else {
            holder.activity.startChat(group.getGroupId(), true);
        }
    }
}
