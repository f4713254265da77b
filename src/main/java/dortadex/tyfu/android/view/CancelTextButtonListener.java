/*
 * Click handler for the cancel button that the String setBtnCancel installs. It behaves exactly
 * like CancelButtonListener.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class CancelTextButtonListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    private final ConfirmDialog.ButtonListener callback;

        CancelTextButtonListener(ConfirmDialog dialog,
                                 ConfirmDialog.ButtonListener callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // A null callback makes the click dismiss the dialog. Otherwise only the callback
            // runs, and the dialog stays open unless the callback closes it.
            if (null == callback)
                dialog.dismiss();
            else
                callback.onClick(dialog);
        }
    }
