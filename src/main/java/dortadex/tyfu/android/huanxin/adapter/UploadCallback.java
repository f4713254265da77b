/*
 * Receives upload events from the chat SDK and posts each to the UI thread as a runnable bound to
 * the same row holder. Success hides the progress views, error shows the failed state, and
 * progress rewrites the percentage.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.EMCallBack;

class UploadCallback implements EMCallBack{

    final MessageAdapter adapter;
    private final MessageAdapter.ViewHolder holder;

    UploadCallback(MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new UploadSuccessRunnable(this, holder));
    }

    @Override
    public void onError(int i, String s) {
        // The error code and message are not passed on, so every failure shows the same failure
        // text.
        adapter.activity.runOnUiThread(new UploadErrorRunnable(this, holder));
    }

    @Override
    public void onProgress(int progress, String status) {
        adapter.activity.runOnUiThread(new UploadProgressRunnable(this, holder, progress));
    }
}
