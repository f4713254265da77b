/*
 * Shows a row's failed-upload state: it hides the progress bar and percentage, reveals the status
 * icon, and toasts the adapter's failure text, reached through the parent callback.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import dortadex.tyfu.android.utils.ToastUtils;

class UploadErrorRunnable implements Runnable {

    final UploadCallback parent;
    private final MessageAdapter.ViewHolder holder;

    UploadErrorRunnable(UploadCallback parent, MessageAdapter.ViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }
    
    @Override
    public void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.percentageText.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        ToastUtils.toast(parent.adapter.activity, parent.adapter.failedText);
    }
}
