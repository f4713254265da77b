/*
 * Refreshes the list after a message's send status changes. It hides the percentage text for video
 * messages and toasts the adapter's failure text when the status is FAIL. Because it touches
 * views, it must run on the UI thread.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

import dortadex.tyfu.android.utils.ToastUtils;

class MessageStatusRunnable implements Runnable {

    final MessageAdapter adapter;
    private final EMMessage message;
    private final MessageAdapter.ViewHolder holder;

    MessageStatusRunnable(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }
    
    @Override
    public void run() {
        if (message.getType() == EMMessage.Type.VIDEO) {
            holder.percentageText.setVisibility(View.GONE);
        }
        System.out.println("message status : " + message.status);
        if (message.status == EMMessage.Status.FAIL) {
            ToastUtils.toast(adapter.activity, adapter.failedText);
        }
        // Makes the adapter rebind every visible row, so each row reflects the message's new
        // status.
        adapter.notifyDataSetChanged();
    }
}
