/*
 * The button action for the message dialog shown by ShowMessageDialogRunnable. It closes the
 * dialog, then finishes the chat activity, so acknowledging the message leaves the chat.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class DialogDismissFinishListener implements ConfirmDialog.ButtonListener {
    final ShowMessageDialogRunnable showRunnable;

    DialogDismissFinishListener(ShowMessageDialogRunnable runnable) {
        this.showRunnable = runnable;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        showRunnable.dialogHolder.chatActivity.finish();
    }
}
