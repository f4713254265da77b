/*
 * Plays the single video URL given at construction through UiUtils.playVideo, with the activity's
 * currentActivity as context, whenever the attached view is clicked.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

import dortadex.tyfu.android.utils.UiUtils;

class ReportFailureVideoClickListener implements View.OnClickListener {
    final ReportFailureActivity activity;
    private final String url;

    ReportFailureVideoClickListener(ReportFailureActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        UiUtils.playVideo(activity.currentActivity, url, false);
    }
}
