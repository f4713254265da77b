/*
 * Handles the result message of a comment or reply request. It always closes the progress dialog,
 * shows a toast for a network error (what -1) or a failure (what 0), and on success (what 1) hands
 * the posted Comment back to the caller. The comment screen is then closed for every message,
 * including unknown what values.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.ToastUtils;

//处理结果返回
class CommentResultCallback implements Handler.Callback {
    final CommentActivity activity;

    CommentResultCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        switch (msg.what) {
        case -1: // 网络错误
            ToastUtils
                    .toast(activity.getApplicationContext(), "网络异常,"
                            + activity.hintText + "失败");
            break;
        case 0: // 评论/回复失败
            ToastUtils.toast(activity.getApplicationContext(),
                    activity.hintText + "失败");
            break;
        case 1: // 评论/回复成功
            if (null != msg.obj) {
                Comment replyComment = (Comment) msg.obj;
                Intent intent = new Intent();
                intent.putExtra(Comment.class.getSimpleName(), replyComment);
                // The Comment is keyed by its simple class name, so the caller must read it back
                // under that key. A success message with no object closes the screen without
                // setting a result.
                activity.setResult(Activity.RESULT_OK, intent);
                AppLog.warn("评论或回复成功");
            }
            break;
        }
        // 关闭评论框/回复框
        activity.back();
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
