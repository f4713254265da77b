/*
 * Cancels the current video recording as soon as the attached view is clicked, with no
 * confirmation step.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

class RecordVideoClickListener implements View.OnClickListener {
    final RecorderVideoActivity activity;

    RecordVideoClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelRecording();
    }
}
