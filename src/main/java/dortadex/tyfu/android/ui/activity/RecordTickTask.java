/*
 * Timer task that advances the audio recording's progress display once per scheduled tick and
 * stops recording once the count passes 60.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
    final RecorderAudioHandler handler;

    RecordTickTask(RecorderAudioHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.progressBar.setProgress(handler.activity.elapsedSeconds);
        handler.activity.progressBar.setText(RecorderAudioActivity.formatTime(handler.activity.elapsedSeconds));
        // The value is shown before it is incremented, so ticks show 0, 1, ..., 60. The tick that
        // shows 60 raises the count to 61 and triggers the stop.
        handler.activity.elapsedSeconds++;
        if (handler.activity.elapsedSeconds > 60) {
            handler.activity.stopRecording();
            handler.activity.runOnUiThread(new RecordLimitNotifier(this));
        }
    }
}
