/*
 * Handles the comment button of a report row. A closed report only shows a toast saying it is
 * closed; an open one asks the adapter's item listener, if one is set, to start a comment.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.utils.ToastUtils;

/**
 * The comment click listener for report item click
 */
class CommentClickListener implements View.OnClickListener {
  final ReportAdapter adapter;
  private final ReportBean report;
  private final ReportAdapter.ReportHolder holder;

  CommentClickListener(ReportAdapter adapter, ReportBean report, ReportAdapter.ReportHolder holder) {
    this.adapter = adapter;
    this.report = report;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (report.isClosed()) {
      ToastUtils.toast(adapter.activity, "该条上报消息已关闭");
    } else {
      // The listener is optional, so nothing happens when it is unset. The null comment sets this
      // apart from a tap on an existing comment line, which passes that comment.
      if (adapter.itemListener != null) {
        adapter.itemListener.onClickComment(holder.commentsContainer, report, null);
      }
    }
  }

}
