/*
 * Applies loading and connection events to ConversationFragment, keyed by msg.what. Code 1 hides
 * the connection error bar, 2 shows it with a text chosen by network availability, 3 installs a
 * loaded conversation list and 4 only ends a refresh. LoadConversationsTask sends 3 or 4 from a
 * pool thread, and both codes stop the refresh spinner and clear isLoading. Returning false lets
 * the Handler's own handleMessage run as well.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dortadex.tyfu.android.huanxin.adapter.ConversationAdapter;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMConversation;
import com.easemob.util.NetUtils;

import java.util.List;

class ConversationHandlerCallback implements Handler.Callback {
    final ConversationFragment fragment;

    ConversationHandlerCallback(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.errorLayout.setVisibility(View.GONE);
                break;
            case 2:
                String errorInfo = fragment.getResources().getString(R.string.Less_than_chat_server_connection);
                String composeCueInfo = fragment.getResources().getString(R.string.the_current_network);
                // Picks the server-connection message when a network is available; otherwise it
                // shows the network message.
                if (NetUtils.hasNetwork(fragment.getActivity().getApplicationContext())) {
                    fragment.errorText.setText(errorInfo);
                } else {
                    fragment.errorText.setText(composeCueInfo);
                }
                fragment.errorLayout.setVisibility(View.VISIBLE);
                break;
            case 3:// 显示会话
                // msg.obj must be a List of EMConversation. The fragment's list is refilled in
                // place, so an adapter created earlier with that same list sees the new items.
                fragment.conversations.clear();
                fragment.conversations.addAll((List<EMConversation>) msg.obj);
                if (fragment.conversationAdapter == null) {
                    fragment.conversationAdapter = new ConversationAdapter(fragment.getActivity(), 1, fragment.conversations);
                    fragment.conversationAdapter.setListView(fragment.conversationList, null);
                    fragment.conversationList.setAdapter(fragment.conversationAdapter);
                } else {
                    fragment.updateEmptyView(true);
                }
                fragment.refreshLayout.setRefreshing(false);
                if(fragment.searchAdapter!=null)
                    fragment.searchAdapter.notifyDataSetChanged();
                fragment.isLoading = false;
                break;
            case 4:// 完成刷新
                fragment.refreshLayout.setRefreshing(false);
                fragment.isLoading = false;
                break;
            default:
                break;
        }
        return false;
    }
}
