/*
 * Writes one upload progress value into a row's percentage text; for example, 37 becomes "37%".
 * Visibility is not changed, so hidden text stays hidden.
 */
package dortadex.tyfu.android.huanxin.adapter;

class UploadProgressRunnable implements Runnable {

    final UploadCallback parent;
    private final MessageAdapter.ViewHolder holder;
    private final int progress;

    UploadProgressRunnable(UploadCallback parent, MessageAdapter.ViewHolder holder, int progress) {
        this.parent = parent;
        this.holder = holder;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        holder.percentageText.setText(progress + "%");

    }
}
