/*
 * Receives the result of the chat logout started by UserInfoManager.logout and only logs success
 * or failure. Progress is ignored.
 */
package dortadex.tyfu.android.huanxin.chat;

import dortadex.tyfu.android.utils.AppLog;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
	@Override
	public void onSuccess() {
		AppLog.w("退出环信成功");
	}

	@Override
	public void onProgress(final int progress, final String status) {

	}

	@Override
	public void onError(final int code, final String message) {
		AppLog.w("退出环信失败");
	}
}
