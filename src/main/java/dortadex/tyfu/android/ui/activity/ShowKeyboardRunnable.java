/*
 * Asks the comment activity to show the soft keyboard for its input layout's edit text when run.
 */
package dortadex.tyfu.android.ui.activity;

class ShowKeyboardRunnable implements Runnable {
    final CommentActivity activity;

    ShowKeyboardRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard(activity.inputLayout.getEditText());
    }
}
