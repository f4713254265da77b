/*
 * Handles a tap on one rendered comment line. Closed reports get a toast saying so. Open ones
 * forward the row's comments layout, the report and the tapped comment to the adapter's item
 * listener, when one is set.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.utils.ToastUtils;

/**
 * The comment item click listener for comment item click
 */
class CommentItemClickListener implements View.OnClickListener {
  final ReportAdapter adapter;
  private final ReportBean report;
  private final Comment comment;
  private final LinearLayout commentsLayout;

  /**
   * The layout comes before the comment in this constructor, while the onClickComment callback
   * takes the comment last.
   */
  CommentItemClickListener(ReportAdapter adapter, ReportBean report,
      LinearLayout commentsLayout, Comment comment) {
    this.adapter = adapter;
    this.report = report;
    this.commentsLayout = commentsLayout;
    this.comment = comment;
  }

  @Override
  public void onClick(View v) {
    if (report.isClosed()) {
      ToastUtils.toast(adapter.activity, "该条上报消息已关闭");
    } else {
      if (adapter.itemListener != null) {
        adapter.itemListener.onClickComment(commentsLayout, report, comment);
      }
    }
  }
}
