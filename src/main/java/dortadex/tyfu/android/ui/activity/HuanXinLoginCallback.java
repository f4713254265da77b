package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.utils.AppLog;

import com.easemob.EMCallBack;

/**
 * Result of the chat login. On failure the chat account is registered by the backend once (task
 * 240, after which HomeActivity logs in again without registering); on success the message badge
 * is refreshed.
 */
class HuanXinLoginCallback implements EMCallBack, Runnable {
	final HomeActivity activity;
	private final boolean isAutoRegister;

	HuanXinLoginCallback(HomeActivity activity, boolean isAutoRegister) {
		this.activity = activity;
		this.isAutoRegister = isAutoRegister;
	}

	@Override
	public void onSuccess() {
		AppLog.w("环信登录成功");
		activity.refreshMessageNotice();
	}

	@Override
	public void onError(int code, String message) {
		AppLog.w("环信登录失败:code=" + code + ",message=" + message);
		if (isAutoRegister) {
			// The request task must be started on the UI thread.
			activity.runOnUiThread(this);
		}
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void run() {
		RequestManager.getInstance().registerHuanXinUser(activity, 240);
	}
}
