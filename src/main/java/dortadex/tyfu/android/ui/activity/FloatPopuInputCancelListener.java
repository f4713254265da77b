/*
 * Cancel handler for the input screen: it dismisses the dialog, deletes the screen's photo files,
 * then finishes without storing a draft.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class FloatPopuInputCancelListener implements ConfirmDialog.ButtonListener {
	
	final FloatPopuInputActivity activity;

	FloatPopuInputCancelListener(FloatPopuInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		
		dialog.dismiss();
		activity.deletePhotoFiles();
		activity.finish();
	}

}
