/*
 * Confirm-button handler for the float population details screen: it closes the dialog, deletes
 * the screen's photo files with a false flag, then finishes the activity.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class FloatPopuDetailsConfirmListener implements ConfirmDialog.ButtonListener {
	
	final FloatPopuDetailsActivity activity;

	FloatPopuDetailsConfirmListener(FloatPopuDetailsActivity details) {
		this.activity = details;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		
		dialog.dismiss();
		activity.deletePhotoFiles(false);
		activity.finish();
	}
}
