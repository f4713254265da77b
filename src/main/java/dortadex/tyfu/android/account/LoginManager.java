/*
 * Re-runs the login check with the phone number, password, device id and token stored in
 * AppPreferences, then acts on the JSON reply. The static login hands the reply to the caller's
 * own listener. autoLogin instead stores a target and listens itself, so onCompleted and onError
 * pass through loginOver, handleLoginError and notifyTargetError. After success an HttpRequest
 * target is run again and a HomeActivity target is called back. Failures become toasts, a
 * token-rejection broadcast or an error on the target's listener.
 */
package dortadex.tyfu.android.account;

import android.content.Context;
import android.content.Intent;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.HttpRequest;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.ui.activity.HomeActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.CryptoUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class LoginManager implements TaskListener {
	/**
	 * The caller passed to autoLogin; only HttpRequest and HomeActivity targets are acted on, and
	 * other types are kept but ignored.
	 */
	private Object target;

	/**
	 * 登录验证（不接收目标登录成功后的操作）
	 * 
	 * @param listener
	 */
	public static void login(TaskListener listener) {
		String password = "";
		// The stored password is expected to be encrypted; if decrypting throws, the raw stored
		// value is sent as it is.
		try {
			password = CryptoUtils.getInstance().decrypt(
					AppPreferences.getInstance().getStringKey("dortadex_conf_password",
							""));
		} catch (Exception e) {
			e.printStackTrace();
			password = AppPreferences.getInstance().getStringKey("dortadex_conf_password",
					"");
		}

		RequestManager.getInstance().check_login(
				listener,
				AppPreferences.getInstance().getStringKey(
						"dortadex_conf_current_phonenumber", ""),
				password,
				AppPreferences.getInstance().getStringKey("dortadex_conf_devid",
						""),
				AppPreferences.getInstance().getStringKey("dortadex_conf_token", ""),
				115);
	}

	/**
	 * 自动登录
	 */
	public void autoLogin(Object target) {
		this.target = target;
		String password = "";
		try {
			password = CryptoUtils.getInstance().decrypt(
					AppPreferences.getInstance().getStringKey("dortadex_conf_password",
							""));
		} catch (Exception e) {
			e.printStackTrace();
			password = AppPreferences.getInstance().getStringKey("dortadex_conf_password",
					"");
		}

		// Same request as login, but this object is the listener, so the reply arrives in
		// onCompleted below.
		RequestManager.getInstance()
				.check_login(
						this,
						AppPreferences.getInstance()
								.getStringKey("dortadex_conf_current_phonenumber",
										""),
						password,
						AppPreferences.getInstance().getStringKey(
								"dortadex_conf_devid", ""),
						AppPreferences.getInstance().getStringKey(
								"dortadex_conf_token", ""),
						115);
	}

	@Override
	public void onCompleted(RequestTask task, Object response) {
		try {
			AppLog.e("DortadexApp", "——onCompleted = " + response + " "+getClass().getName());

			if (response != null) {
				JSONObject jData = JSON.parseObject(response.toString());
				try {
					// A failure while acting on the reply only shows a toast; the target is not
					// notified on this path.
					loginOver(task, jData);
				} catch (Exception e) {
					e.printStackTrace();
					handleLoginError(new Exception());
				}
			} else {
				// A null response counts as a failed login: a toast is shown, then the target's
				// listener gets onError.
				Exception error = new Exception();
				handleLoginError(error);
				notifyTargetError(error);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		}
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		handleLoginError(e);
		notifyTargetError(e);
	}

	private void notifyTargetError(Exception e) {
		// Only HttpRequest targets carry a listener to forward to; a HomeActivity target gets no
		// error callback.
		if (target instanceof HttpRequest) {
			((HttpRequest) target).getListerner().onError(new RequestTask((HttpRequest) target), e);
		}
	}

	@Override
	public Context getContext() {
		// No context is offered, so code that asks this listener for one gets null.
		return null;
	}

	public void loginOver(RequestTask task, JSONObject jsObject)
			throws Exception {
		if (jsObject != null) {
			if (jsObject.getBoolean("result")) {
				// On success the request that needed the re-login runs again as a fresh
				// RequestTask, or the home screen is told that login finished.
				if (target instanceof HttpRequest) {
					new RequestTask((HttpRequest) target).execute();
				} else if (target instanceof HomeActivity) {
					((HomeActivity) target).loginOver();
				}
			} else {
				// An errmsg containing 令牌 takes its own path: the user is logged out and
				// action.login.other is broadcast instead of the generic failure handling.
				if (jsObject.getString("errmsg").contains("令牌")) {
					UserInfoManager.logout();
					if (target instanceof HomeActivity) {
						Context context = (HomeActivity) target;
						System.out
								.println((((HomeActivity) target).getBaseContext())
										.toString());
						context.sendBroadcast(new Intent(
								"action.login.other"));
					} else if (target instanceof HttpRequest) {
						// The broadcast needs the listener's context, which may be null, so it is
						// skipped then; the listener still gets onError carrying the reply JSON.
						Context context = ((HttpRequest) target).getListerner()
								.getContext();
						if (context != null) {
							context.sendBroadcast(new Intent(
									"action.login.other"));
						}
						((HttpRequest) target).getListerner().onError(task,new Exception(jsObject.toJSONString()));
					}
				} else {
					handleLoginError(new Exception());
					notifyTargetError(new Exception(jsObject.toJSONString()));
				}
			}
		}
	}

	private void handleLoginError(Exception e) {
		// The toast follows the exception type: unreachable host or refused connection first, then
		// timeouts. Anything else, including the bare Exception built by callers here, shows the
		// auto-login failure toast only when auto-login is on in preferences.
		if (e instanceof UnknownHostException
				|| e instanceof HttpHostConnectException) {
			showToast(R.string.connect_exception);
		} else if (e instanceof SocketTimeoutException
				|| e instanceof ConnectTimeoutException) {
			showToast(R.string.connect_timeout);
		} else {
			if (AppPreferences.getInstance().getBooleanKey(
					"dortadex_conf_is_auto_login", false)) {
				showToast(R.string.auto_login_fial);
			}
		}
	}

	private void showToast(int resId) {
		ToastUtils.toast(DortadexApp.getApp().getApplicationContext(), resId);
	}
}
