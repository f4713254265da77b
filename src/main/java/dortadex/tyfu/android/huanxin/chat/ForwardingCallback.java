/*
 * Relays each EMCallBack event unchanged to a wrapped callback and does nothing of its own.
 */
package dortadex.tyfu.android.huanxin.chat;

import com.easemob.EMCallBack;

/**
 * Passes success, errors and progress to the caller callback, which may be null.
 */
class ForwardingCallback implements EMCallBack {
    /**
     * Each method null-checks this before forwarding, so a null callback turns every event into a
     * no-op.
     */
    private final EMCallBack callback;
    final ChatDataManager chatService;

    ForwardingCallback(ChatDataManager chatService, EMCallBack callback) {
        this.chatService = chatService;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }
}
