/*
 * Back button handler that finishes the share screen and then applies the left-to-right transition
 * animation to it.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

import dortadex.tyfu.android.utils.UiUtils;

class ShareBackClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareBackClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        UiUtils.startAnimationLeftToRight(activity); // 炫酷的动画
    }
}
