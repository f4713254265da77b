/*
 * Runnable posted by `SystemConfigFragment.showNewVersionBadge` through `runOnUiThread`. It shows
 * the new-version badge when a newer version exists and removes it from layout otherwise.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class NewVersionBadgeRunnable implements Runnable {
    final SystemConfigFragment owner;
    private final boolean visible;

    NewVersionBadgeRunnable(SystemConfigFragment fragment, boolean hasNewVersion) {
        owner = fragment;
        visible = hasNewVersion;
    }

    @Override
    public void run() {
        if (visible) {
            owner.newBadge.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space when there is no update.
            owner.newBadge.setVisibility(View.GONE);
        }
    }
}
