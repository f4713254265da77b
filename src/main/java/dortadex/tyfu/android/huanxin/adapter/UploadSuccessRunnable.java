/*
 * Hides a row's progress bar and percentage text after an upload succeeds, leaving the status icon
 * and the rest of the list untouched.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

class UploadSuccessRunnable implements Runnable {

    final UploadCallback parent;
    private final MessageAdapter.ViewHolder holder;

    UploadSuccessRunnable(UploadCallback parent, MessageAdapter.ViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }
    
    @Override
    public void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.percentageText.setVisibility(View.GONE);
    }
}
