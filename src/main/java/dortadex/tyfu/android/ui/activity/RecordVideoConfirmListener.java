/*
 * Dialog button handler that dismisses its ConfirmDialog and then calls cancelRecording on the
 * owning video recording activity.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class RecordVideoConfirmListener implements ConfirmDialog.ButtonListener {
    final RecorderVideoActivity activity;

    RecordVideoConfirmListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.cancelRecording();
    }
}
