/*
 * On a long press of a report's text, shows a confirm dialog whose confirm action copies the
 * report content to the clipboard. Returning true consumes the press, so no click follows.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * The listener for report record long click listener
 * 
 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
 */
class ReportLongClickListener implements View.OnLongClickListener {
  final ReportAdapter adapter;
  private final ReportBean report;

  ReportLongClickListener(ReportAdapter adapter, ReportBean report) {
    this.adapter = adapter;
    this.report = report;
  }

  @Override
  public boolean onLongClick(View v) {
    new ConfirmDialog(adapter.activity, new CopyReportListener(this, report)).show();
    return true;
  }

}
