/*
 * Receives the result of a chat forward and hands it to the UI thread: success and error each post
 * a runnable that closes the loading dialog and reports the outcome, while progress updates are
 * ignored.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.LoadingDialog;

import com.easemob.EMCallBack;

class ForwardCallback implements EMCallBack {
    private final LoadingDialog progressDialog;
    final ContactsActivity activity;

    ForwardCallback(ContactsActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        // runOnUiThread runs the runnable at once on the UI thread, or posts it there from any
        // other thread.
        activity.runOnUiThread(new ForwardSuccessRunnable(this, progressDialog));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new ForwardFailureRunnable(this, progressDialog));
    }
}
