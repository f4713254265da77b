/*
 * Runs on the UI thread for each timer tick and shows the message's progress in the row. Once the
 * status is SUCCESS or FAIL, it hides the progress views and cancels the timer. On FAIL it also
 * reveals the status icon and toasts the adapter's failure text.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

import dortadex.tyfu.android.utils.ToastUtils;

import java.util.Timer;

class ProgressUiUpdater implements Runnable {

    final ProgressTimerTask parent;
    private final MessageAdapter.ViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressUiUpdater(ProgressTimerTask parent, MessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
        this.parent = parent;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.percentageText.setVisibility(View.VISIBLE);
        // For example, progress 42 with any status other than SUCCESS or FAIL leaves "42%"
        // showing, and polling continues.
        holder.percentageText.setText(message.progress + "%");
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.progressBar.setVisibility(View.GONE);
            holder.percentageText.setVisibility(View.GONE);
            // Cancelling the shared timer ends polling; without it the task would keep firing
            // after the transfer finished.
            timer.cancel();
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.progressBar.setVisibility(View.GONE);
            holder.percentageText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            ToastUtils.toast(parent.adapter.activity, parent.adapter.failedText);
            timer.cancel();
        }

    }
}
