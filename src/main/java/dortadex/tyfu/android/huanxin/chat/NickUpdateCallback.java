/*
 * Completes a nickname change. On success it reloads all conversations through ChatDataManager,
 * updates the current user's nick in EMChatManager, then tells the caller. Errors go straight to
 * the caller.
 */
package dortadex.tyfu.android.huanxin.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class NickUpdateCallback implements EMCallBack {
    private final EMCallBack callback;
    final ChatDataManager chatService;
    private final String nickName;

    NickUpdateCallback(ChatDataManager chatService, String nickName, EMCallBack callback) {
        this.chatService = chatService;
        this.nickName = nickName;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        chatService.loadAllConversations();
        EMChatManager.getInstance().updateCurrentUserNick(nickName);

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

    /**
     * Progress is dropped and never reaches the caller's callback.
     */
    @Override
    public void onProgress(int progress, String status) {
    }
}
