/*
 * Confirm-button handler that only closes the dialog it is given; a null dialog is skipped.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class DismissListener implements ConfirmDialog.ButtonListener {
	final MemberClickListener parent;
	DismissListener(MemberClickListener parent){
		this.parent=parent;
	}
	@Override
	public void onClick(ConfirmDialog dialog) {
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
