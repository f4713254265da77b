package dortadex.tyfu.android.huanxin.activity;

import android.media.AudioManager;

/**
 * Plays the outgoing ring while the other side is called, on the ring stream with the speaker
 * off.
 */
class OutgoingCallRunnable implements Runnable {
    final VideoCallActivity activity;

    OutgoingCallRunnable(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.soundPool == null) {
            return;
        }
        activity.audioManager.setMode(AudioManager.MODE_RINGTONE);
        activity.audioManager.setSpeakerphoneOn(false);
        activity.streamID = activity.soundPool.play(activity.outgoingSoundId, 0.3f, 0.3f, 1, -1, 1);
    }
}
