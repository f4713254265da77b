/*
 * Click handler for the confirm button that the resource-id setBtnConfirm installs.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class ConfirmButtonListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	private final ConfirmDialog.ButtonListener callback;

		ConfirmButtonListener(ConfirmDialog dialog,
							  ConfirmDialog.ButtonListener callback) {
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			// With a null callback the click does nothing and the dialog stays open, unlike the
			// cancel handlers.
			if (null != callback)
				callback.onClick(dialog);
		}
	}
