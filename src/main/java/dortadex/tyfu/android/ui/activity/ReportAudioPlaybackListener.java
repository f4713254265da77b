/*
 * Reacts to audio player state changes on the report audio screen by swapping the control button
 * icon. Starting playback creates a progress task and a Timer that ticks each second. Stopping,
 * pausing or releasing shows the stop icon and calls initFromIntent.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.core.AudioPlayer;
import dortadex.zhxf.android.R;

import java.util.Timer;

class ReportAudioPlaybackListener implements AudioPlayer.PlayerStateListener {
    final ReportAudioActivity activity;

    ReportAudioPlaybackListener(ReportAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop() {
        activity.mediaControlButton.setImageResource(R.drawable.voice_stop);
        activity.initFromIntent();
    }

    @Override
    public void onStart() {
        activity.mediaControlButton.setImageResource(R.drawable.voice_play);
        activity.progressTask = new ReportAudioProgressTask(this);
        activity.progressTimer = new Timer();
        // The task gets this listener so it can reach the activity's player and time display.
        activity.progressTimer.schedule(activity.progressTask, 0, 1000);
    }

    @Override
    public void onRelease() {
        activity.mediaControlButton.setImageResource(R.drawable.voice_stop);
        activity.initFromIntent();
    }

    @Override
    public void onPause() {
        activity.mediaControlButton.setImageResource(R.drawable.voice_stop);
        activity.initFromIntent();
    }
}
