/*
 * Compares a version file on the server with the installed app, offers an update dialog, downloads
 * the APK and launches its install. checkAppUpdate records the activity and local version.
 * ServerVersionTask then runs getServerVerson on a pool thread and posts to UpdateMessageCallback,
 * which calls checkIsForceUpdate when the server code is higher. The dialog's
 * UpdateConfirmListener downloads with this singleton as listener, and onCompleted or onError end
 * the flow. The helper classes read and write the package-private fields, so activity,
 * serverVersion and progressDialog are shared state set by earlier steps and read by later ones.
 */
package dortadex.tyfu.android.core;

import android.app.Activity;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.VersionBean;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.DownLoader;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.tyfu.android.view.UpdateDialog;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager implements DownLoader.DownloadListener {
	/**
	 * Single shared manager, created lazily under the class lock; UpdateConfirmListener reads it
	 * directly as the download listener.
	 */
	static UpdateManager instance;
	private String versionName = "";
	/**
	 * Installed version code, filled by loadLocalVersion; if the package lookup fails it keeps its
	 * previous value, 0 at first.
	 */
	int versionCode;
	/**
	 * Resolved here and again on each getServerVerson call; UpdateConfirmListener downloads from
	 * it.
	 */
	String apkUrl = (String) AppConfig.getInstance().getKeyByPropertyName(
			"dortadex.zhxf.android", "update_apk_url");
	private String versionJsUrl = (String) AppConfig.getInstance()
			.getKeyByPropertyName("dortadex.zhxf.android", "update_version_js");
	/**
	 * Set by DownloadCancelListener; while true, UpdateMessageCallback ignores the server result.
	 */
	boolean cancelled;
	private static final int TOAST_LATEST_VERSION = 0;
	private static final int TOAST_NO_VERSION = 1;
	/**
	 * Holds the checking spinner and later the download progress dialog; onCompleted shows the
	 * install prompt only if it is still showing.
	 */
	LoadingDialog progressDialog;
	/**
	 * Set only by checkAppUpdate; the dialog, toast and install methods need it set first.
	 */
	Activity activity;

	VersionBean serverVersion;

	public static synchronized UpdateManager getUpdateManager() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void checkIsUpdate(PackageInfo info, final UpdateCallback callBack) {
		boolean isUpdate = false;
		// With 12 stored under DORTADEX_UPDATE_VERSION and 10 installed, onHasNewVersion(true)
		// runs at once with no network access. With nothing stored, the default 0 never exceeds
		// the installed code, so the server is asked on a pool thread.
		int currentVersion = AppPreferences.getInstance().getIntKey(
				"DORTADEX_UPDATE_VERSION", 0);

		if (info.versionCode < currentVersion) {
			isUpdate = true;
		}
		if (isUpdate) {
			callBack.onHasNewVersion(isUpdate);
		} else {
			ThreadPoolManager.getInstance().execute(
					new UpdateCheckTask(this, callBack));
		}
	}
	/**
	 * 检查更新
	 * 
	 */
	public void checkAppUpdate(Activity act, final boolean isShowProgress) {
		this.activity = act;
		// The local version must be loaded before the result arrives, since UpdateMessageCallback
		// compares against versionCode.
		loadLocalVersion();
		if (isShowProgress) {
			progressDialog = UiUtils.getProgressDialog(activity, activity
					.getResources().getString(R.string.checking));
			OnCancelListener listener = new DownloadCancelListener(this);
			progressDialog.setOnCancelListener(listener);
			progressDialog.show();
		}
		// A Handler built with only a callback binds to the calling thread's looper, so this must
		// be called on a looper thread such as the UI thread, and the callback runs there.
		Handler handler = new Handler(new UpdateMessageCallback(this,
				isShowProgress));
		ThreadPoolManager.getInstance().execute(
				new ServerVersionTask(this, handler));
	}

	/**
	 * 是否需要更新：服务器版本号第三组为1时强制更新，前两组或第四组比当前版本大时提示更新
	 */
	public void checkIsForceUpdate() {
		String[] curVer = versionName.split("\\.");
		String[] sevVer = serverVersion.getVerName().split("\\.");
		// 第三组为1，强制更新
		if (1 == Integer.parseInt(sevVer[2])) {
			showUpdateDialog(true);
		} else if (Integer.parseInt(sevVer[0]) > Integer.parseInt(curVer[0])
				|| (Integer.parseInt(sevVer[0]) == Integer.parseInt(curVer[0])
				&& Integer.parseInt(sevVer[1]) > Integer.parseInt(curVer[1]))) {
			showUpdateDialog(false);
		} else if (sevVer.length > 3
				&& Integer.parseInt(sevVer[0]) == Integer.parseInt(curVer[0])
				&& Integer.parseInt(sevVer[1]) == Integer.parseInt(curVer[1])
				&& Integer.parseInt(sevVer[3]) > (curVer.length > 3 ? Integer.parseInt(curVer[3]) : 0)) {
			showUpdateDialog(false);
		}
	}

	/**
	 * 弹出提示框
	 * 
	 * @param toastType
	 */
	void showToast(int toastType) {
		// 0 means already the latest and 1 means the version could not be fetched;
		// UpdateMessageCallback passes these as literals.
		if (toastType == TOAST_LATEST_VERSION) {
			ToastUtils.toast(activity, R.string.version_new);
		} else if (toastType == TOAST_NO_VERSION) {
			ToastUtils.toast(activity, R.string.no_get_version);
		}
	}

	private void loadLocalVersion() {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * 解析获取服务器端上当前版本
	 * 
	 * @return 服务器端版本信息
	 * @throws Exception
	 */
	public VersionBean getServerVerson() throws Exception {
		// The empty bean is replaced by the parsed one; a failure in connecting, reading or
		// parsing propagates as an exception instead of returning.
		VersionBean serverVer = new VersionBean();
		// Both addresses are relative to the server address, which may have changed since the
		// manager was made: resolve them at each check, before its download.
		versionJsUrl = (String) AppConfig.getInstance()
				.getKeyByPropertyName("dortadex.zhxf.android", "update_version_js");
		apkUrl = (String) AppConfig.getInstance().getKeyByPropertyName(
				"dortadex.zhxf.android", "update_apk_url");
		URL url = new URL(versionJsUrl);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		try {
		urlConn.setDoInput(true);
		urlConn.setDoOutput(true);
		urlConn.setRequestMethod("GET");
		urlConn.setConnectTimeout(20000);
		urlConn.connect();
		InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
		BufferedReader buffer = new BufferedReader(in);
		try {
		// Only the first line of the reply is read; it must hold a JSON array whose first object
		// maps onto VersionBean through fastjson.
		String contentLine = buffer.readLine();
		JSONArray contentArray = new JSONArray(contentLine);
		JSONObject strVer = contentArray.getJSONObject(0);
		serverVer = JSON.parseObject(strVer.toString(), VersionBean.class);
		} finally {
			buffer.close();
		}
		} finally {
			urlConn.disconnect();
		}
		return serverVer;
	}

	/**
	 * 显示更新提示框
	 * 
	 */
	private void showUpdateDialog(final boolean isForce) {
		UpdateDialog updateDialog = new UpdateDialog(activity, activity
				.getResources().getString(R.string.to_update), serverVersion,
				isForce);

		updateDialog.show();
		// The forced flag reaches both the dialog and the confirm listener, which then shows
		// download progress instead of a toast.
		updateDialog.setPosListener(new UpdateConfirmListener(
				this, updateDialog,
				isForce));
	}

	@Override
	public void onCompleted(String loadedFile, String mimeType) {
		// Install starts as soon as the download finishes. If a forced update's progress dialog is
		// still showing, it is replaced by a non-cancelable prompt whose buttons reinstall the
		// same file or go home.
		installApk(loadedFile, mimeType);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			ConfirmDialog dialog = new ConfirmDialog(activity,
					R.string.to_update, R.string.downloaded_new_version);
			dialog.setCancelable(false);
			dialog.setBtnConfirm("立即安装", new InstallClickListener(this,
					loadedFile, mimeType));
			dialog.setBtnCancel("暂不安装", new HomeClickListener(this));
			dialog.show();
		}
	}

	@Override
	public void onError(Exception e) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		DortadexApp.initFlag = false;
		ToastUtils.toast(activity, R.string.download_show_tip);
	}

	final void installApk(String loadedFile, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(loadedFile), mimeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public interface UpdateCallback {

		/**
		 * Called only with true, from checkIsUpdate, when the stored version code is above the
		 * installed one.
		 */
		void onHasNewVersion(boolean flag);

		/**
		 * 更新
		 * 
		 * @param version
		 */
		public void onUpdate(VersionBean version);
	}

}
