/*
 * Share callback that finishes the share screen once the adapter reports that a share was sent
 * out.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.adapter.ShareAdapter;

class ShareOutDismissListener implements ShareAdapter.OnShareOutListener {
    final ShareActivity activity;

    ShareOutDismissListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareOut() {
        activity.finish();
    }
}
