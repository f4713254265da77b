/*
 * Runnable that writes a fixed duration, formatted by UiUtils.formatDuration, into the report
 * screen's voice time view when it runs.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.utils.UiUtils;

class ReportAudioDurationUpdater implements Runnable {
    final ReportAudioActivity activity;
    private final int duration;

    ReportAudioDurationUpdater(ReportAudioActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        activity.voiceTimeView.setText(UiUtils.formatDuration(duration));
    }
}
