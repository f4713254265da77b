/*
 * UI-thread follow-up when an invite fails. It dismisses the members screen's progress dialog and
 * toasts the group id joined straight onto the exception message, with no separator between them.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.utils.ToastUtils;

class InviteErrorRunnable implements Runnable {
	final InviteMembersTask parent;
	private final String groupId;
	private final Exception e;
	InviteErrorRunnable(InviteMembersTask parent,String groupId,Exception e){
		this.parent=parent;
		this.groupId=groupId;
		this.e=e;
	}
	@Override
	public void run() {

		parent.activity.progressDialog.dismiss();
		ToastUtils.toast(
				parent.activity.currentActivity,
				groupId
						+ e.getMessage());
	}
}
