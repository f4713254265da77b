/*
 * Closes the loading dialog and shows the forward-failed toast on the UI thread, leaving the
 * contacts screen open.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.view.LoadingDialog;

class ForwardFailureRunnable implements Runnable {
    final ForwardCallback callback;
    private final LoadingDialog progressDialog;

    ForwardFailureRunnable(ForwardCallback callback, LoadingDialog progressDialog) {
        this.callback = callback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        callback.activity.showToast("转发失败");
    }
}
