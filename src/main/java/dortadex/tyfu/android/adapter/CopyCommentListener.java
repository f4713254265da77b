/*
 * Confirm action for the dialog opened by a comment long press: it copies the comment text to the
 * system clipboard, reaching the activity through the parent listener's adapter.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.ClipboardManager;

import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * The confirm listener for comment long click
 */
class CopyCommentListener implements ConfirmDialog.ConfirmListener {
  final CommentLongClickListener parent;
  private final String content;

  CopyCommentListener(CommentLongClickListener parent, String content) {
    this.parent = parent;
    this.content = content;
  }

  @Override
  public void onSureButtonClick() {
    // This uses the older android.text.ClipboardManager, whose setText stores plain text.
    ClipboardManager clipboard =
        (ClipboardManager) parent.adapter.activity
            .getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(content);
  }

}
