/*
 * Confirm button handler for the activation failure dialog. It closes the dialog, then finishes
 * the scanning activity reached through the owning service connection.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class AuthFailureDismissListener implements ConfirmDialog.ButtonListener {
    final AuthServiceConnection connection;

    AuthFailureDismissListener(AuthServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        connection.activity.finish();
    }
}
