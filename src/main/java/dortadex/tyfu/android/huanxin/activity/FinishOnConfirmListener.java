/*
 * Confirm-button handler for the error dialog built by ShowErrorDialogTask. It closes the dialog,
 * then finishes the activity held by the owning group-change listener.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class FinishOnConfirmListener implements ConfirmDialog.ButtonListener {
	final ShowErrorDialogTask parent;
	FinishOnConfirmListener(ShowErrorDialogTask parent){
		this.parent=parent;
	}
	
	@Override
	public void onClick(ConfirmDialog dialog) {
		dialog.dismiss();
		parent.owner.activity.finish();
	}
}
