/*
 * Receives download events for one message's attachment from the chat SDK and hands each event to
 * a Runnable on the adapter activity's UI thread, because the row's views may only be touched
 * there. The tasks update the ViewHolder captured at construction.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.EMCallBack;

class FileDownloadCallback implements EMCallBack {

    private final MessageAdapter.ViewHolder viewHolder;
    final MessageAdapter adapter;

    FileDownloadCallback(MessageAdapter adapter, MessageAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new FileDownloadDoneTask(this, viewHolder));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new FileDownloadErrorTask(this, viewHolder));
    }

    @Override
    public void onProgress(final int progress, String status) {
        // Each progress event posts its own task, so the label updates are applied in the order
        // the events arrive.
        adapter.activity.runOnUiThread(new FileDownloadProgressTask(this, viewHolder, progress));
    }

}
