/*
 * Handles the send button of the comment input: empty text only shakes the edit field, otherwise
 * the keyboard and emoji panel close, a progress dialog appears and the comment goes to
 * RequestManager.commentSendRelease with the post and a reply target.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import dortadex.tyfu.android.huanxin.views.InputLinearLayout;
import dortadex.tyfu.android.huanxin.views.ViewShaker;
import dortadex.tyfu.android.account.RequestManager;

class CommentSendListener implements InputLinearLayout.SendClickListener {
    final CommentActivity activity;

    CommentSendListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendClick(String text) {
        if (TextUtils.isEmpty(text)) {
            ViewShaker.shakeView(activity.inputLayout.getEditText());
        } else {
            activity.inputLayout.hideKeyboardAndEmoji();
            activity.progressDialog.show();
            // toUserId must be empty or a decimal integer; empty maps to 0, and "42" yields 42.
            int commentId = TextUtils.isEmpty(activity.toUserId) ? 0 : Integer.parseInt(activity.toUserId);
            RequestManager.getInstance().commentSendRelease(activity, 250, activity.post, commentId, text);
        }
    }
}
