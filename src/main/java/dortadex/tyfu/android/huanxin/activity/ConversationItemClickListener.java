/*
 * Opens the chat for a tapped conversation row, passing its user name and whether it is a group
 * chat. Header views are subtracted because position counts them; for example, with one header,
 * position 3 is adapter item 2.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationFragment fragment;

    ConversationItemClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = fragment.conversationAdapter.getItem(position
                - fragment.conversationList.getHeaderViewsCount());
        fragment.openChat(conversation.getUserName(), conversation.getType() == EMConversation.EMConversationType.GroupChat);
    }
}
