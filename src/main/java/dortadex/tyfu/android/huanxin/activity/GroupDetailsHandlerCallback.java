/*
 * Applies results of group operations to GroupDetailsActivity, keyed by msg.what. Some codes
 * update the screen, some show a toast, and 5 and 7 set a result code and close the activity.
 * ChangeGroupNameRunnable sends 11 and 12.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.zhxf.android.R;

class GroupDetailsHandlerCallback implements Handler.Callback {
    final GroupDetailsActivity groupDetailsActivity;

    GroupDetailsHandlerCallback(GroupDetailsActivity activity) {
        groupDetailsActivity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Done before the switch so the loading dialog closes for every code, unknown ones
        // included.
        if (groupDetailsActivity.loadingDialog != null && groupDetailsActivity.loadingDialog.isShowing()) {
            groupDetailsActivity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                // For code 0, msg.obj must be a Boolean; a null or non-Boolean obj throws here.
                boolean changeGroup = (Boolean) msg.obj;
                if (changeGroup) {
                    groupDetailsActivity.refreshGroupInfo();
                }
                groupDetailsActivity.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                // Codes 1 and 3 only set the block switch's selected state, to false and true
                // respectively.
                groupDetailsActivity.blockSwitch.setSelected(false);
                break;
            case 2:
                groupDetailsActivity.showToast(R.string.remove_group_of);
                break;
            case 3:
                groupDetailsActivity.blockSwitch.setSelected(true);
                break;
            case 4:
                groupDetailsActivity.showToast(R.string.group_of_shielding);
                break;
            case 5:
                groupDetailsActivity.setResult(7);
                groupDetailsActivity.finish();
                break;
            case 6:
                // For codes 6, 8 and 10, msg.obj must be an Exception, whose message fills the
                // placeholder in the toast's format string.
                groupDetailsActivity.showToast(groupDetailsActivity.getString(R.string.Exit_the_group_chat_failure,
                        ((Exception) msg.obj).getMessage()));
                break;
            case 7:
                groupDetailsActivity.setResult(8);
                groupDetailsActivity.finish();
                break;
            case 8:
                groupDetailsActivity.showToast(groupDetailsActivity.getString(R.string.Dissolve_group_chat_tofail,
                        ((Exception) msg.obj).getMessage()));
                break;
            case 9:
                groupDetailsActivity.refreshGroupInfo();
                break;
            case 10:
                groupDetailsActivity.showToast(groupDetailsActivity.getString(R.string.Add_group_members_fail,
                        ((Exception) msg.obj).getMessage()));
                break;
            case 11:
                // Code 11 reads the name from group, not from the message, so group must already
                // hold the new name. That name is then passed with groupId to
                // sendGroupNameChangedCmdMsg.
                groupDetailsActivity.groupNameView.setText(groupDetailsActivity.group.getGroupName());
                ChatDataManager.getInstance().sendGroupNameChangedCmdMsg(groupDetailsActivity.groupId, groupDetailsActivity.group.getGroupName());
                break;
            case 12:
                groupDetailsActivity.showToast(R.string.change_the_group_name_failed_please);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
