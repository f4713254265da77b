/*
 * Reports the end of a message send to the adapter. Success and failure both call
 * updateMessageStatus with the message and its row, so the status is left to be read from the
 * message itself. Progress events are ignored.
 */
package dortadex.tyfu.android.huanxin.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
    private final EMMessage message;
    private final MessageAdapter.ViewHolder viewHolder;
    final MessageAdapter adapter;

    MessageSendCallback(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess() {
        // Runs on whichever thread the SDK uses for the callback; no switch to the UI thread
        // happens here.
        adapter.updateMessageStatus(message, viewHolder);
    }

    @Override
    public void onError(int code, String error) {
        adapter.updateMessageStatus(message, viewHolder);
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
