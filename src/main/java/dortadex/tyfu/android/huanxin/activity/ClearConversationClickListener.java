/*
 * The confirm action of the clear-history dialog. It clears the conversation with toChatUserId
 * through EMChatManager, refreshes messageAdapter so the emptied history shows, then closes the
 * dialog.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMChatManager;

import dortadex.tyfu.android.view.ConfirmDialog;

class ClearConversationClickListener implements ConfirmDialog.ButtonListener {
    final ChatActivity chatActivity;

    ClearConversationClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        EMChatManager.getInstance().clearConversation(chatActivity.toChatUserId);
        chatActivity.messageAdapter.refresh();
        dialog.dismiss();
    }
}
