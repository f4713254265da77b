/*
 * Runs on the UI thread for each video timer tick and shows the message's progress as a
 * percentage. On SUCCESS or FAIL it hides the progress views and cancels the timer; on FAIL it
 * also reveals the status icon and toasts the adapter's failure text.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

import dortadex.tyfu.android.utils.ToastUtils;

import java.util.Timer;

class VideoProgressUiUpdater implements Runnable {

    final VideoProgressTimerTask parent;
    private final MessageAdapter.ViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    VideoProgressUiUpdater(VideoProgressTimerTask parent, MessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
        this.parent = parent;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.percentageText.setVisibility(View.VISIBLE);
        // For example, progress 75 with any status other than SUCCESS or FAIL shows "75%" and
        // leaves the timer running.
        holder.percentageText.setText(message.progress + "%");
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.progressBar.setVisibility(View.GONE);
            holder.percentageText.setVisibility(View.GONE);
            timer.cancel();
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.progressBar.setVisibility(View.GONE);
            holder.percentageText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            ToastUtils.toast(parent.adapter.activity, parent.adapter.failedText);
            // Cancelling stops further ticks; without it, polling would continue after the
            // transfer had failed.
            timer.cancel();
        }
    }
}
