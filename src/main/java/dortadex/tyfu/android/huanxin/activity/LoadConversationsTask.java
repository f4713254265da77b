/*
 * Loads the conversation list on a pool thread. It first loads all conversations into
 * ChatDataManager if that manager reports they are not loaded yet. It then asks the fragment for
 * its list, passing refresh through, and posts the result to the fragment's handler: message 3
 * carries the list, and 4 is sent when the list is null.
 */
package dortadex.tyfu.android.huanxin.activity;

import com.easemob.chat.EMConversation;

import java.util.List;

import dortadex.tyfu.android.huanxin.chat.ChatDataManager;

class LoadConversationsTask implements Runnable {
    final LoadConversationsRunnable loadRunnable;

    private final boolean refresh;

    LoadConversationsTask(LoadConversationsRunnable loadRunnable, boolean refresh) {
        this.loadRunnable = loadRunnable;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (!ChatDataManager.getInstance().isLoadAllConversations()) {
            ChatDataManager.getInstance().loadAllConversations();
        }
        List<EMConversation> loads = loadRunnable.fragment.loadConversations(refresh);
        if (loads == null) {
            // no list to show: only end the refresh
            loadRunnable.fragment.handler.sendEmptyMessage(4);
        } else {
            loadRunnable.fragment.handler.sendMessage(loadRunnable.fragment.handler.obtainMessage(3, loads));
        }
    }
}
