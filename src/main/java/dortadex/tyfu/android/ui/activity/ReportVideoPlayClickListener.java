/*
 * Plays a report's video each time the view is clicked, passing its whole upload resource URL
 * string to UiUtils.playVideo with currentActivity as context.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

import dortadex.tyfu.android.utils.UiUtils;

class ReportVideoPlayClickListener implements View.OnClickListener {
    final ReportVideoActivity activity;

    ReportVideoPlayClickListener(ReportVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String fileUrls = activity.report.getUploadResourceUrls();
        UiUtils.playVideo(activity.currentActivity, fileUrls, false);
    }
}
