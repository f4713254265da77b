/*
 * Runs on the UI thread after a download succeeds and only hides the row's progress bar and
 * percent label; nothing else in the row is redrawn.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class FileDownloadDoneTask implements Runnable {
    private final MessageAdapter.ViewHolder viewHolder;
    final FileDownloadCallback callback;

    FileDownloadDoneTask(FileDownloadCallback callback, MessageAdapter.ViewHolder viewHolder) {
        this.callback = callback;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.percentText.setVisibility(View.GONE);
    }
}
