/*
 * Starts the APK download when the user confirms the update dialog, with the shared UpdateManager
 * as download listener so its onCompleted and onError get the result. A forced update
 * (showProgress true) shows a non-cancelable progress dialog kept in manager.progressDialog, which
 * onCompleted later checks to offer the install prompt. An optional update shows a toast instead.
 */
package dortadex.tyfu.android.core;

import android.view.View;

import dortadex.tyfu.android.utils.DownLoader;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.UpdateDialog;
import dortadex.zhxf.android.R;

class UpdateConfirmListener implements View.OnClickListener {
    final UpdateManager manager;
	
    private final UpdateDialog dialog;

	private final boolean showProgress;

	UpdateConfirmListener(UpdateManager manager, UpdateDialog dialog,
			boolean showProgress) {
		this.manager = manager;
		this.dialog = dialog;
		this.showProgress = showProgress;
	}

	@Override
	public void onClick(View arg0) {
		boolean isEnable = UiUtils.isNetWorkConnected(manager.activity);
		if (isEnable) {
			dialog.dismiss();
			DownLoader.setSavePath(manager.activity
					.getString(R.string.dir_update));
			// Downloads from the apkUrl refreshed by the last getServerVerson call, passing the
			// app name followed by "v".
			DownLoader.downNewFile(manager.activity.getApplicationContext(),
					manager.apkUrl, manager.activity.getResources().getString(
							R.string.app_name) + "v", manager.instance);
			if (showProgress) {
				manager.progressDialog = UiUtils.getProgressDialog(
						manager.activity, manager.activity
								.getResources().getString(
										R.string.downloading_new_version));
				manager.progressDialog.setCancelable(false);
				manager.progressDialog.show();
			} else {
				ToastUtils.toast(manager.activity,
						R.string.downloading_progress);
			}
		} else {
			// Without a network a forced dialog stays open for another try, while an optional one
			// is closed; both show the network toast.
			if (!showProgress) {
				dialog.dismiss();
			}
			ToastUtils.toast(manager.activity, "请检查网络是否连接");
		}

	}

}
