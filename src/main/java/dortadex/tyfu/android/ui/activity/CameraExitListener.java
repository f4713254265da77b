/*
 * Dialog button handler that closes the dialog and then finishes the camera activity, leaving the
 * camera screen.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class CameraExitListener implements ConfirmDialog.ButtonListener {
    final CameraActivity activity;

    CameraExitListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
