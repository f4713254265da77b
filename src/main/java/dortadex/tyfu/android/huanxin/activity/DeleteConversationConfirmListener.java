/*
 * The confirm action for deleting one conversation, created with the tapped list position. It
 * subtracts the header views to index the fragment's conversations and asks EMChatManager to
 * delete that conversation. Only when the delete reports success does it remove the item from the
 * adapter and update the empty view. The dialog closes either way.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import dortadex.tyfu.android.view.ConfirmDialog;

class DeleteConversationConfirmListener implements ConfirmDialog.ButtonListener {
    final ConversationItemLongClickListener longClickListener;

    private final int position;

    DeleteConversationConfirmListener(ConversationItemLongClickListener listener, int position) {
        this.longClickListener = listener;
        this.position = position;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        EMConversation conversation = longClickListener.fragment.conversations
                .get(position
                        - longClickListener.fragment.conversationList.getHeaderViewsCount());
        if (EMChatManager.getInstance().deleteConversation(conversation.getUserName(),
                conversation.isGroup())) {
            longClickListener.fragment.conversationAdapter.remove(conversation);
            longClickListener.fragment.updateEmptyView(true);
        }
        dialog.dismiss();
    }
}
