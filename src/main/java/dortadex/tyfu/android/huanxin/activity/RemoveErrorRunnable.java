/*
 * UI-thread follow-up when removing a member fails. It hides the loading dialog and toasts the
 * delete-failed string formatted with the exception's message.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.zhxf.android.R;

class RemoveErrorRunnable implements Runnable {
	final RemoveMemberTask parent;
	private final Exception e;
	RemoveErrorRunnable(RemoveMemberTask parent,Exception e){
		this.parent=parent;
		this.e=e;
	}
	@Override
	public void run() {
		parent.adapter.activity.loadingDialog.dismiss();
		parent.adapter.activity.showToast(parent.adapter.activity
				.getString(R.string.Delete_failed, e.getMessage()));
	}
}
