/*
 * Timer task that hands a ProgressUpdateRunnable to the activity's UI thread on each tick, because
 * a Timer runs its tasks on its own background thread and views must be touched on the UI thread.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class FileProgressTimerTask extends TimerTask
{
    private final Timer timer;
    private final EMMessage message;
    private final MessageAdapter.ViewHolder viewHolder;
    final MessageAdapter outer;

    FileProgressTimerTask(MessageAdapter outer, MessageAdapter.ViewHolder viewHolder, EMMessage message, Timer timer)
    {
        this.outer = outer;
        this.viewHolder = viewHolder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        outer.activity.runOnUiThread(new ProgressUpdateRunnable(this, viewHolder, message, timer));
    }
}
