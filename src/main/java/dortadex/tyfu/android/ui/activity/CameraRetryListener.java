/*
 * Dialog button handler that closes the dialog and asks the camera activity to open the camera
 * again, passing true to handleOpenCameraRequest.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class CameraRetryListener implements ConfirmDialog.ButtonListener {
    final CameraActivity activity;

    CameraRetryListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.handleOpenCameraRequest(true);
    }
}
