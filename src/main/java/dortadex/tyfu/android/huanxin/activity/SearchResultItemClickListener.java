/*
 * Opens the chat for a tapped search result, reading from searchAdapter instead of the main list.
 * It subtracts searchResultList's header count; for example, position 1 with one header is item 0.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationFragment fragment;

    SearchResultItemClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = fragment.searchAdapter.getItem(position
                - fragment.searchResultList.getHeaderViewsCount());
        fragment.openChat(conversation.getUserName(), conversation.getType() == EMConversation.EMConversationType.GroupChat);
    }
}
