/*
 * Marks the fragment as loading, then hands the actual load to a LoadConversationsTask on
 * ThreadPoolManager. Because isLoading is set before submission, it is already true when the task
 * starts.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.core.ThreadPoolManager;

class LoadConversationsRunnable implements Runnable {
    final ConversationFragment fragment;

    private final boolean refresh;

    LoadConversationsRunnable(ConversationFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        fragment.isLoading=true;
        ThreadPoolManager.getInstance().execute(new LoadConversationsTask(this, refresh));
    }
}
