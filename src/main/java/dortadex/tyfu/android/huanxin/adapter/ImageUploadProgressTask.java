/*
 * Sets the row's percent label to the latest upload progress on the UI thread; for example, 75
 * becomes "75%". ImageUploadCallback posts it only for image messages.
 */
package dortadex.tyfu.android.huanxin.adapter;

class ImageUploadProgressTask implements Runnable {
    private final int progress;
    private final MessageAdapter.ViewHolder viewHolder;
    final ImageUploadCallback callback;

    ImageUploadProgressTask(ImageUploadCallback callback, MessageAdapter.ViewHolder viewHolder, int progress) {
        this.callback = callback;
        this.viewHolder = viewHolder;
        this.progress = progress;
    }

    @Override
    public void run() {
        viewHolder.percentText.setText(progress + "%");
    }
}
