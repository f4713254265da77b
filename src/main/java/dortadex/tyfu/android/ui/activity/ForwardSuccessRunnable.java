/*
 * Closes the loading dialog, shows the forward-succeeded toast and finishes the contacts screen
 * with a success result.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;

import dortadex.tyfu.android.view.LoadingDialog;

class ForwardSuccessRunnable implements Runnable {
    final ForwardCallback callback;
    private final LoadingDialog progressDialog;

    ForwardSuccessRunnable(ForwardCallback callback, LoadingDialog progressDialog) {
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        callback.activity.showToast("转发成功");
        // The result is set before finish, so the calling activity receives RESULT_OK.
        callback.activity.setResult(Activity.RESULT_OK);
        callback.activity.finish();
    }
}
