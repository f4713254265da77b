/*
 * Click listener that dismisses the UpdateDialog it was built with.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	final UpdateDialog dialog;

	DismissClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
