package dortadex.tyfu.android.huanxin.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageUploadDoneTask implements Runnable {
    private final EMMessage message;
    private final MessageAdapter.ViewHolder viewHolder;
    final ImageUploadCallback callback;

    ImageUploadDoneTask(ImageUploadCallback callback, EMMessage message, MessageAdapter.ViewHolder viewHolder) {
        this.callback = callback;
        this.message = message;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        // Runs after a send that succeeded or failed. Only image rows hide their progress views,
        // but the adapter is refreshed for every type so the row redraws with its new status.
        if (message.getType() == EMMessage.Type.IMAGE) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.percentText.setVisibility(View.GONE);
        }
        callback.adapter.notifyDataSetChanged();
    }
}
