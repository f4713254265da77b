/*
 * Receives the outcome of an EMCallBack operation but does nothing on success, progress or error,
 * so callers get no feedback from it.
 */
package dortadex.tyfu.android.ui.activity;

import com.easemob.EMCallBack;

class OrganizeChangeCallback implements EMCallBack {
    final OrganizeChangeActivity activity;

    OrganizeChangeCallback(OrganizeChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int i, String s) {
    }
}
