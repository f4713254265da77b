/*
 * Dialog button handler that closes the dialog and finishes the camera activity without retrying.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class CameraCancelListener implements ConfirmDialog.ButtonListener {
    final CameraActivity activity;

    CameraCancelListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
