/*
 * Shows the refresh spinner first, then calls the fragment's onRefresh, so the spinner is already
 * visible while the refresh runs.
 */
package dortadex.tyfu.android.huanxin.activity;

class RefreshConversationRunnable implements Runnable {
    final ConversationFragment fragment;

    RefreshConversationRunnable(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.onRefresh();
    }
}
