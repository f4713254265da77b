/*
 * A timer tick for video transfers that posts each progress check to the UI thread, since Timer
 * tasks run on the timer's own background thread.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class VideoProgressTimerTask extends TimerTask {

    final MessageAdapter adapter;
    private final MessageAdapter.ViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    VideoProgressTimerTask(MessageAdapter adapter, MessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        // Posts a fresh VideoProgressUiUpdater each tick, passing the shared timer so the updater
        // can cancel it.
        adapter.activity.runOnUiThread(new VideoProgressUiUpdater(this, holder, message, timer));
    }

}
