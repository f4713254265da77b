/*
 * Plays a report's video on tap by handing its link URL to UiUtils.playVideo from the adapter's
 * activity. The URL is read when the tap happens.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.utils.UiUtils;

/**
 * The video play listener for report item click
 */
class VideoPlayListener implements View.OnClickListener {
  final ReportAdapter adapter;
  private final ReportBean report;

  VideoPlayListener(ReportAdapter adapter, ReportBean report) {
    this.adapter = adapter;
    this.report = report;
  }

  @Override
  public void onClick(View v) {
    UiUtils.playVideo(adapter.activity, report.getLinkurl(), true);
  }

}
