/*
 * Runs on the UI thread after a download fails. It hides the progress views, shows the row's error
 * icon and shows a toast with the adapter's errorHint text. The SDK error code and message are not
 * passed on.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import dortadex.tyfu.android.utils.ToastUtils;

class FileDownloadErrorTask implements Runnable {
    private final MessageAdapter.ViewHolder viewHolder;
    final FileDownloadCallback callback;

    FileDownloadErrorTask(FileDownloadCallback callback, MessageAdapter.ViewHolder viewHolder) {
        this.callback = callback;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.percentText.setVisibility(View.GONE);
        viewHolder.errorIcon.setVisibility(View.VISIBLE);
        // Reaches the activity and the hint text through the callback's adapter reference.
        ToastUtils.toast(callback.adapter.activity, callback.adapter.errorHint);
    }
}
