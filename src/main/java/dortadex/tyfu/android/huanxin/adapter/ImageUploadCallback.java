/*
 * Tracks the sending of a message that carries an upload and moves each SDK event onto the adapter
 * activity's UI thread. Success and failure both post an ImageUploadDoneTask, which refreshes the
 * adapter. Progress is shown only for image messages.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageUploadCallback implements EMCallBack {
    private final EMMessage message;
    private final MessageAdapter.ViewHolder viewHolder;
    final MessageAdapter adapter;

    ImageUploadCallback(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new ImageUploadDoneTask(this, message, viewHolder));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new ImageUploadDoneTask(this, message, viewHolder));
    }

    @Override
    public void onProgress(final int progress, String status) {
        // Other message types get no percent updates; their rows change only when the done task
        // runs.
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ImageUploadProgressTask(this, viewHolder, progress));
        }
    }
}
