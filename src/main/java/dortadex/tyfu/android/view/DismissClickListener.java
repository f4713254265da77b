package dortadex.tyfu.android.view;

import android.view.View;

/**
 * Closes the update dialog. It is attached to cancel only when the update is not forced.
 */
class DismissClickListener implements android.view.View.OnClickListener {
	final UpdateDialog dialog;

	DismissClickListener(UpdateDialog paramUpdateDialog) {
		this.dialog = paramUpdateDialog;
	}

	@Override
	public void onClick(View paramView) {
		dialog.dismiss();
	}
}
