/*
 * Confirm action for the dialog shown on a long press of a report's content. It copies the
 * report's content text to the clipboard, reaching the activity through the parent
 * ReportLongClickListener's adapter.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.ClipboardManager;

import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * The confirm listener for report record long click
 */
class CopyReportListener implements ConfirmDialog.ConfirmListener {
  final ReportLongClickListener parent;
  private final ReportBean report;

  CopyReportListener(ReportLongClickListener parent, ReportBean report) {
    this.parent = parent;
    this.report = report;
  }

  @Override
  public void onSureButtonClick() {
    ClipboardManager clipboard =
        (ClipboardManager) parent.adapter.activity
            .getSystemService(Context.CLIPBOARD_SERVICE);
    // The content is read when the user confirms, from the same ReportBean the row was bound with.
    clipboard.setText(report.getContent());
  }

}
