/*
 * A timer tick that passes each progress check to the UI thread, because Timer runs its tasks on
 * its own background thread.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final MessageAdapter adapter;
    private final MessageAdapter.ViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressTimerTask(MessageAdapter adapter, MessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        // Each tick posts a new ProgressUiUpdater, passing the shared timer so the updater can
        // stop it.
        adapter.activity.runOnUiThread(new ProgressUiUpdater(this, holder, message, timer));
    }
}
