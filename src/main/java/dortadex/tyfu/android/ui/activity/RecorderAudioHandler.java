/*
 * Runs the audio recorder's UI on the handler's thread, acting on message codes from
 * RecorderStateListener. Code 1 starts a one-second tick timer, 2 stops it, 3 returns or discards
 * the encoded file, and 5 passes samples to the wave view. The timer and task are held here, while
 * RecordTickTask advances the elapsed-second count kept on the activity.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import java.util.Timer;
import java.util.TimerTask;

class RecorderAudioHandler extends Handler {
    private Timer timer;
    private TimerTask tickTask;

    final RecorderAudioActivity activity;

    RecorderAudioHandler(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The Timer is created when a recording starts and cancelled when it stops.
        if (timer == null && msg.what == 1) {
            timer = new Timer();
        }

        switch (msg.what) {
            case 1:
                activity.startButton.setImageResource(R.drawable.send_speech_press);
                activity.elapsedSeconds = 0;
                tickTask = new RecordTickTask(this);
                // With zero delay the first tick runs at once and shows 0, then the task repeats
                // every 1000 ms.
                timer.schedule(tickTask, 0, 1000);
                break;

            case 2:
                activity.startButton.setImageResource(R.drawable.send_speech_normal);
                if (tickTask != null) {
                    tickTask.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                    // A cancelled Timer cannot schedule again, so the handler drops it here and
                    // makes a new one at the next start.
                    timer = null;
                }
                break;

            case 3:
                // The first tick sets the count to 1 at once, so a value above 1 needs the second
                // tick, about one second in. A shorter recording has its file deleted instead.
                if (activity.elapsedSeconds > 1) {
                    Intent data = new Intent();
                    data.setData(Uri.parse(activity.mp3Recorder.getRecorderFile().toString()));
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    ToastUtils.toast(activity.getApplicationContext(), "录音不足一秒,请重试");
                    StorageUtils.delete(activity.mp3Recorder.getRecorderFile());
                }
                break;

            case 5:
                short[] bytes = (short[]) msg.obj;
                activity.waveView.onRecording(bytes);

                break;
        }
    }
}
