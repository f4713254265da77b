package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.bean.ReportBean;

/**
 * The delete click listener for report item click
 */
class DeleteReportClickListener implements View.OnClickListener {
  final ReportAdapter adapter;
  private final ReportBean report;

  DeleteReportClickListener(ReportAdapter adapter, ReportBean report) {
    this.adapter = adapter;
    this.report = report;
  }

  @Override
  public void onClick(View v) {
    if (adapter.itemListener != null) {
      adapter.itemListener.onClickDelete(report);
    }
  }

}
