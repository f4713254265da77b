/*
 * Runs on the UI thread for each file-progress timer tick: shows the progress bar and percent
 * text, then on a final status hides them and cancels the timer so ticking stops.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import dortadex.tyfu.android.utils.ToastUtils;

import com.easemob.chat.EMMessage;

import java.util.Timer;

class ProgressUpdateRunnable implements Runnable
{
    private final EMMessage message;
    private final MessageAdapter.ViewHolder viewHolder;
    final FileProgressTimerTask outer;
    private final Timer timer;

    ProgressUpdateRunnable(FileProgressTimerTask outer, MessageAdapter.ViewHolder viewHolder, EMMessage message, Timer timer)
    {
        this.outer = outer;
        this.viewHolder = viewHolder;
        this.message = message;
        this.timer = timer;
    }

    public void run()
    {
        viewHolder.progressView.setVisibility(View.VISIBLE);
        viewHolder.progressText.setVisibility(View.VISIBLE);
        // A progress of 42 shows as 42%.
        viewHolder.progressText.setText(message.progress + "%");

        if (message.status == EMMessage.Status.SUCCESS) {
            viewHolder.progressView.setVisibility(View.INVISIBLE);
            viewHolder.progressText.setVisibility(View.INVISIBLE);
            // Cancelling stops future ticks; a run already queued on the UI thread still executes.
            timer.cancel();
        }
        else if (message.status == EMMessage.Status.FAIL) {
            viewHolder.progressView.setVisibility(View.INVISIBLE);
            viewHolder.progressText.setVisibility(View.INVISIBLE);
            viewHolder.failView.setVisibility(View.VISIBLE);
            ToastUtils.toast(outer.outer.activity, outer.outer.failMessage);
            timer.cancel();
        }
    }
}
