/*
 * Drives audio recording from a hold-to-record gesture: pressing down starts recording, and
 * lifting or cancelling the gesture stops it.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import dortadex.tyfu.android.utils.ToastUtils;

class RecordTouchListener implements View.OnTouchListener {
    final RecorderAudioActivity activity;

    RecordTouchListener(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.startRecording();
                    if (activity.mp3Recorder != null) {
                        // The recorder is started only after the activity's own start step, and
                        // only if the recorder exists.
                        activity.mp3Recorder.startRecording();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.stopRecording();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(activity.getApplication(), "录音失败,请重试");
            activity.stopRecording();
        }

        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later
        // ACTION_UP or ACTION_CANCEL coming to this listener.
        return true;
    }
}
