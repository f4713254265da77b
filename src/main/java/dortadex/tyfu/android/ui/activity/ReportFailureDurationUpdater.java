/*
 * Runnable that sets the report failure screen's voice time text to a fixed duration, formatted by
 * UiUtils.formatDuration, when it runs.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.utils.UiUtils;

class ReportFailureDurationUpdater implements Runnable {
    final ReportFailureActivity activity;
    private final int duration;

    ReportFailureDurationUpdater(ReportFailureActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        activity.voiceTimeView.setText(UiUtils.formatDuration(duration));
    }
}
