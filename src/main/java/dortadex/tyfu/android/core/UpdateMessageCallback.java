/*
 * Receives the server-version message from ServerVersionTask on the handler's thread, clears the
 * checking spinner, and picks checkIsForceUpdate, an up-to-date toast or an error toast. Toasts
 * appear only when the check was started with progress shown, so a silent check stays quiet unless
 * an update is found.
 */
package dortadex.tyfu.android.core;

import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.bean.VersionBean;

class UpdateMessageCallback implements Handler.Callback {

    final UpdateManager manager;
	
    private final boolean showProgress;

    UpdateMessageCallback(UpdateManager manager, boolean progress) {
    	this.manager = manager;
        this.showProgress = progress;
    }

    public boolean handleMessage(Message msg) {
		if (!manager.cancelled) {
			if (showProgress && manager.progressDialog != null) {
				manager.progressDialog.dismiss();
				manager.progressDialog = null;
			}
			if (msg.what == 1) {
				this.manager.serverVersion = (VersionBean) msg.obj;
				if (this.manager.serverVersion != null) {
					// An update dialog is considered only when the server code is strictly higher
					// than the installed one.
					if (this.manager.versionCode < this.manager.serverVersion
							.getVerCode()) {
						this.manager.checkIsForceUpdate();
					} else if (showProgress) {
						// 已是最新版本
						this.manager.showToast(0);
					}
				}
			} else if (showProgress) {
				// 弹出出错提示
				this.manager.showToast(1);
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
