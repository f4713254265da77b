/*
 * Dialog button handler that closes its ConfirmDialog first and then cancels the current video
 * recording in the owning activity.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class RecordVideoCancelListener implements ConfirmDialog.ButtonListener {
    final RecorderVideoActivity activity;

    RecordVideoCancelListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.cancelRecording();
    }
}
