/*
 * Forwards the MP3 recorder's callbacks to the activity's UI handler as message codes: 1 for
 * start, 2 for completion, 3 for finished encoding, 4 with a level value and 5 with a sample
 * buffer. Sending through the handler moves the handling onto the handler's thread.
 */
package dortadex.tyfu.android.ui.activity;

import com.buihha.audiorecorder.Mp3Recorder;

class RecorderStateListener implements Mp3Recorder.RecorderListener {
    final RecorderAudioActivity activity;

    RecorderStateListener(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCompleted() {
        activity.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public void onEncodeCompleted() {
        activity.uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onRecording(int value) {
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(4, value));
    }

    @Override
    public void onRecording(short[] buffer) {
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5,
                buffer));
    }
}
