/*
 * Click handler for the cancel button that the resource-id setBtnCancel installs.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	private final ConfirmDialog.ButtonListener callback;

		CancelButtonListener(ConfirmDialog dialog,
							 ConfirmDialog.ButtonListener callback) {
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			// With no callback, a click closes the dialog. A given callback receives the dialog
			// and has to dismiss it itself.
			if (null == callback)
				dialog.dismiss();
			else
				callback.onClick(dialog);
		}
	}
