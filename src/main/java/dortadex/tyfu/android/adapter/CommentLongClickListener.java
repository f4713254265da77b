/*
 * On a long press of a comment line, opens a confirm dialog whose confirm action,
 * CopyCommentListener, puts the comment text on the clipboard.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * The comment long click listener for comment item
 */
class CommentLongClickListener implements View.OnLongClickListener {
  final ReportAdapter adapter;
  private final String content;

  CommentLongClickListener(ReportAdapter adapter, String content) {
    this.adapter = adapter;
    this.content = content;
  }

  @Override
  public boolean onLongClick(View v) {
    new ConfirmDialog(adapter.activity, new CopyCommentListener(this, content))
        .show();
    // Returning true consumes the long press, so the line's plain click listener does not fire as
    // well.
    return true;
  }

}
