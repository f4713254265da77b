/*
 * Dialog button handler on the scan result screen that only closes the dialog; the activity stays
 * open.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class ResultDialogDismissListener implements ConfirmDialog.ButtonListener {
    final ScanIDResultActivity activity;

    ResultDialogDismissListener(ScanIDResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
    }
}
