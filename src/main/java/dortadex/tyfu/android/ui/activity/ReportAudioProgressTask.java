/*
 * Timer task that reads the player's current position on each tick and passes it to the activity's
 * time display.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.TimerTask;

class ReportAudioProgressTask extends TimerTask {
    final ReportAudioPlaybackListener listener;

    ReportAudioProgressTask(ReportAudioPlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (listener.activity.audioPlayer == null) {
                return;
            }

            int position = listener.activity.audioPlayer.getCurrentPosition();
            // Only positive positions are shown, so a zero position leaves the display unchanged.
            if (position > 0) {
                listener.activity.showVoiceTime(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
