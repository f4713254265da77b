/*
 * Click handler for the confirm button that the String setBtnConfirm installs. It behaves like
 * ConfirmButtonListener.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class ConfirmTextButtonListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	private final ConfirmDialog.ButtonListener callback;

		ConfirmTextButtonListener(ConfirmDialog dialog,
								  ConfirmDialog.ButtonListener callback) {
			this.dialog = dialog;
			this.callback = callback;
		}

		@Override
		public void onClick(View v) {
			// Without a callback the click is ignored and the dialog stays open.
			if (null != callback)
				callback.onClick(dialog);
		}
	}
