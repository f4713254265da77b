package dortadex.tyfu.android.huanxin.chat;

import com.easemob.EMCallBack;

/**
 * Passes success and progress to the caller callback, which may be null. Errors are not passed on,
 * so the caller's onError is never called from here.
 */
class ForwardingCallback implements EMCallBack {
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
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }
}
