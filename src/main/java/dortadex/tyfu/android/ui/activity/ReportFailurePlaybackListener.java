/*
 * Keeps the play button icon in step with the audio player and runs a one-second progress task
 * while playback is active. Starting creates a new ReportFailureProgressTask on a new Timer with
 * zero delay. Stopping, pausing or releasing shows the stop icon and calls stopProgressTask.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.core.AudioPlayer;
import dortadex.zhxf.android.R;

import java.util.Timer;

class ReportFailurePlaybackListener implements AudioPlayer.PlayerStateListener {
    final ReportFailureActivity activity;

    ReportFailurePlaybackListener(ReportFailureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop() {
        activity.playButton.setImageResource(R.drawable.voice_stop);
        activity.stopProgressTask();
    }

    @Override
    public void onStart() {
        activity.playButton.setImageResource(R.drawable.voice_play);
        activity.progressTask = new ReportFailureProgressTask(this);
        activity.timer = new Timer();
        activity.timer.schedule(activity.progressTask, 0, 1000);
    }

    @Override
    public void onRelease() {
        activity.playButton.setImageResource(R.drawable.voice_stop);
        activity.stopProgressTask();
    }

    @Override
    public void onPause() {
        activity.playButton.setImageResource(R.drawable.voice_stop);
        activity.stopProgressTask();
    }
}
