/*
 * Shows a message in one ConfirmDialog kept as kickDialog in the GroupChangeListener. The dialog
 * is created non-cancelable on first use, or dismissed first if it is already showing, then filled
 * with the new content and shown. Its confirm button, through DialogDismissFinishListener, closes
 * it and finishes the chat activity.
 */
package dortadex.tyfu.android.huanxin.activity;

import dortadex.tyfu.android.view.ConfirmDialog;

class ShowMessageDialogRunnable implements Runnable {
    final ChatActivity.GroupChangeListener dialogHolder;

    private final String content;

    ShowMessageDialogRunnable(ChatActivity.GroupChangeListener holder, String content) {
        this.dialogHolder = holder;
        this.content = content;
    }

    @Override
    public void run() {
        if (dialogHolder.kickDialog == null) {
            dialogHolder.kickDialog = new ConfirmDialog(dialogHolder.chatActivity.currentActivity);
            dialogHolder.kickDialog.setCancelable(false);
        } else if (dialogHolder.kickDialog.isShowing()) {
            dialogHolder.kickDialog.dismiss();
        }
        dialogHolder.kickDialog.setContent(content);
        dialogHolder.kickDialog.setBtnConfirm("知道了", new DialogDismissFinishListener(this));
        dialogHolder.kickDialog.show();
    }
}
