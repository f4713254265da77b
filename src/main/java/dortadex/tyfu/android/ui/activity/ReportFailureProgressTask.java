/*
 * Timer task that reads the report failure player's position on each tick and shows it only while
 * the position is positive.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.TimerTask;

class ReportFailureProgressTask extends TimerTask {
    final ReportFailurePlaybackListener listener;

    ReportFailureProgressTask(ReportFailurePlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (listener.activity.player == null) {
                return;
            }

            int position = listener.activity.player.getCurrentPosition();
            if (position > 0) {
                listener.activity.showVoiceTime(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
