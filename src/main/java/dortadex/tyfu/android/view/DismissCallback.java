/*
 * Button callback that closes the ConfirmDialog handed to onClick, which the listener classes pass
 * as their own dialog.
 */
package dortadex.tyfu.android.view;

class DismissCallback implements ConfirmDialog.ButtonListener {
    final ConfirmDialog dialog;

        DismissCallback(ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(ConfirmDialog confirmDialog) {
            confirmDialog.dismiss();
        }
    }
