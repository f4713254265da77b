/*
 * Handles a tap on one member cell and acts only while the adapter is in selection mode. A tap
 * then ends in one of four outcomes: a refusal dialog, a no-network toast, dissolving the group,
 * or removing the member.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.View;

import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

class MemberClickListener implements View.OnClickListener {
	final GroupDetailsActivity.MemberAdapter adapter;
	private final String username;

	MemberClickListener(GroupDetailsActivity.MemberAdapter parent, String username) {
		this.adapter = parent;
		this.username = username;
	}

	@Override
	public void onClick(View v) {
		// 单击删除成员或者maincontainer时
		if (adapter.selectionMode) {
			// The current user may not remove themselves, so a confirm dialog explains this and
			// its button only closes it.
			if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
				ConfirmDialog dialog = new ConfirmDialog(
						adapter.activity, "", R.string.not_delete_myself);
				dialog.setBtnConfirm("确认", new DismissListener(this));
				dialog.show();

				return;
			}
			// 如果单击删除按钮 ，则删除对应的群成员
			if (!NetUtils.hasNetwork(adapter.activity
					.getApplicationContext())) {
				// Removal needs the server, so without a network connection only a toast is shown
				// and nothing is removed.
				adapter.activity.showToast(adapter.activity
						.getString(R.string.network_unavailable));
				return;
			}

			if (adapter.activity.group.getAffiliationsCount() == 2) {// 仅剩群主和一名成员时，改为解散群
				adapter.activity.actionExitAndDeleteGroup();
				return;
			}

			// In every other case the adapter carries out the removal for this username.
			adapter.removeMember(username);
		}

	}
}
