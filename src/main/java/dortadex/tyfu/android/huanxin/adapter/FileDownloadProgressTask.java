/*
 * Writes one download progress value into the row's percent label on the UI thread; for example,
 * 42 shows as "42%". The progress bar itself is not changed here.
 */
package dortadex.tyfu.android.huanxin.adapter;

class FileDownloadProgressTask implements Runnable {
    private final int progress;
    private final MessageAdapter.ViewHolder viewHolder;
    final FileDownloadCallback callback;

    FileDownloadProgressTask(FileDownloadCallback callback, MessageAdapter.ViewHolder viewHolder,
                             int progress) {
        this.callback = callback;
        this.viewHolder = viewHolder;
        this.progress = progress;
    }

    @Override
    public void run() {
        viewHolder.percentText.setText(progress + "%");
    }
}
