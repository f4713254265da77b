/*
 * Shows a non-cancelable confirm dialog with the given message; confirming finishes the activity.
 * The dialog lives on the owning listener and is created on first use. Later runs reuse it,
 * closing it first if it is already showing.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class ShowErrorDialogTask implements Runnable {
	final GroupDetailsActivity.GroupChangeListener owner;
	private final String message;
	ShowErrorDialogTask(GroupDetailsActivity.GroupChangeListener owner,String message){
		this.owner=owner;
		this.message=message;
	}

	@Override
	public void run() {

		if (owner.dialog == null) {
			owner.dialog = new ConfirmDialog(owner.activity.currentActivity);
			owner.dialog.setCancelable(false);
		} else {
			if (owner.dialog.isShowing()) {
				owner.dialog.dismiss();
			}
		}
		owner.dialog.setContent(message);
		owner.dialog.setBtnConfirm("知道了", new FinishOnConfirmListener(this));
		owner.dialog.show();

	}
}
