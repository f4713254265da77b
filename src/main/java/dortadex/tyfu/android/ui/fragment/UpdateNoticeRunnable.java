package dortadex.tyfu.android.ui.fragment;

import android.view.View;

/**
 * Built by UserCenterFragment.showUpdateNotice and run on the UI thread; it shows updateNoticeView
 * when the captured flag is true and hides it otherwise.
 */
class UpdateNoticeRunnable implements Runnable {
    private final UserCenterFragment fragment;

    UpdateNoticeRunnable(UserCenterFragment userCenterFragment,
            final boolean needUpdate) {
        fragment = userCenterFragment;
        updateNotice = needUpdate;
    }

    private final boolean updateNotice;

    @Override
    public void run() {
        if (updateNotice) {
            fragment.updateNoticeView.setVisibility(View.VISIBLE);
        } else {
            fragment.updateNoticeView.setVisibility(View.GONE);
        }
    }
}
