/*
 * Opens the map screen for a report when its location text is tapped, passing the whole report as
 * an extra. When the report has no usable coordinates, a toast is shown instead.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.ui.activity.BaiduMapActivity;
import dortadex.tyfu.android.utils.ToastUtils;

/**
 * The open map listener for report item click
 */
class MapOpenListener implements View.OnClickListener {
  final ReportAdapter adapter;
  private final ReportBean report;

  MapOpenListener(ReportAdapter adapter, ReportBean report) {
    this.adapter = adapter;
    this.report = report;
  }

  @Override
  public void onClick(View v) {
    double latitude = report.getLatitude();
    double longitude = report.getLongitude();
    // Both values must be strictly positive, so a zero default counts as missing. For example,
    // latitude 0.0 goes to the toast branch.
    if (latitude > 0 && longitude > 0) {
      Intent intent = new Intent(adapter.activity, BaiduMapActivity.class);
      // The extra key is the simple class name "ReportBean"; the map activity has to use the same
      // key to read the report back.
      intent.putExtra(ReportBean.class.getSimpleName(), report);
      adapter.activity.startActivity(intent);
    } else {
      ToastUtils.toast(adapter.activity.getApplicationContext(), "定位信息中没有经纬度");
    }
  }

}
