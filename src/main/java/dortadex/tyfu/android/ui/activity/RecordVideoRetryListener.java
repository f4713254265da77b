/*
 * Dialog button handler that dismisses its ConfirmDialog and then hands the recorded video back
 * through the activity's returnRecordedVideo.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class RecordVideoRetryListener implements ConfirmDialog.ButtonListener {
    final RecorderVideoActivity activity;

    RecordVideoRetryListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.returnRecordedVideo();
    }
}
