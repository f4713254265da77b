/*
 * Runnable that starts the camera preview on the camera activity's preview view when it runs.
 */
package dortadex.tyfu.android.ui.activity;

class CameraPreviewTask implements Runnable {
    final CameraActivity activity;

    CameraPreviewTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cameraPreview.startPreview();
    }
}
