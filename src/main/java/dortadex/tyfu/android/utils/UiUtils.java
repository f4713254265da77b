package dortadex.tyfu.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.zhxf.android.R;

/**
 * Screen, network, intent and formatting helpers shared by the screens.
 */
public class UiUtils {

	// The progress dialog last handed out; DismissListener clears it.
	static LoadingDialog dialog;

	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * A loading dialog with the given message; shown by the caller.
	 */
	public static LoadingDialog getProgressDialog(Context context, String message) {
		dialog = new LoadingDialog(context, R.style.CustomDialog, message);
		dialog.setOnDismissListener(new DismissListener());
		return dialog;
	}

	/**
	 * Drops the country code (+86, 0086 or 86 before an 11-digit number) and the spaces and dashes
	 * that contact lists put into phone numbers.
	 */
	public static String filter86(String phone) {
		if (phone == null) {
			return null;
		}
		String number = phone.replace(" ", "").replace("-", "");
		if (number.startsWith("+86")) {
			number = number.substring(3);
		} else if (number.startsWith("0086")) {
			number = number.substring(4);
		} else if (number.startsWith("86") && number.length() == 13) {
			number = number.substring(2);
		}
		return number;
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String phone) {
		return phone != null && MOBILE_PATTERN.matcher(phone).matches();
	}

	/**
	 * The device id sent at login: an MD5 digest of the app's package, the user (phone number,
	 * username or "guest") and the device's key, so it is the same for one user on one device.
	 */
	public static String encrypt(String packageName, String text, String key) {
		return Md5Utils.getMD5(packageName + "|" + text + "|" + key);
	}

	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetWorkConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** Bytes as megabytes, for example 1572864 gives "1.5M". */
	public static String formatDataSize(long size) {
		return String.format(Locale.CHINA, "%.1fM", size / (1024.0 * 1024.0));
	}

	/** Milliseconds as mm:ss, for example 75000 gives "01:15". */
	public static String formatDuration(int millis) {
		int seconds = Math.max(millis, 0) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Seconds of a voice clip as "00''", for example 7 gives "07''". */
	public static String formatTime(int seconds) {
		return String.format(Locale.CHINA, "%02d''", seconds);
	}

	public static String getAppVersionName() {
		Context context = DortadexApp.getApp();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Goes to the launcher, leaving the app in the background. */
	public static Intent getIntentToHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Opens the dialer with the number filled in. */
	public static Intent getIntentToTel(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}

	/**
	 * The simple class name of this app's activity on top of the task stack, or "" when another
	 * app is in front. Since Android 5.0 getRunningTasks returns only the app's own tasks, so the
	 * app's process no longer being in the foreground also gives "".
	 */
	public static String getTopClassName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (isProcessInBackground(manager)) {
			return "";
		}
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		ComponentName top = tasks.get(0).topActivity;
		if (!context.getPackageName().equals(top.getPackageName())) {
			return "";
		}
		String className = top.getClassName();
		return className.substring(className.lastIndexOf('.') + 1);
	}

	/**
	 * Whether this app's process is listed as no longer in the foreground.
	 */
	public static boolean isProcessInBackground(ActivityManager manager) {
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		int myPid = android.os.Process.myPid();
		for (int i = 0; processes != null && i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = processes.get(i);
			if (info.pid == myPid && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				AppLog.e("当前进程:" + info.processName + ",importance" + info.importance);
				return true;
			}
		}
		return false;
	}

	public static void hideSoftInputFromWindow(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Plays a video in the system player. remote: url is a server address, relative to the base
	 * URL; otherwise it is a local file path.
	 */
	public static void playVideo(Context context, String url, boolean remote) {
		if (url == null || url.length() == 0) {
			return;
		}
		Uri uri = remote ? Uri.parse(AppConstants.getAbsoluteUrl(url)) : Uri.fromFile(new File(url));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		context.startActivity(intent);
	}

	/** Opening a screen: it comes in from the right. */
	public static void startAnimationRightToLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/** Going back: the previous screen comes in from the left. */
	public static void startAnimationLeftToRight(Activity activity) {
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/** Opening a screen from the bottom. */
	public static void startAnimationDownToUp(Activity activity) {
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
	}

	/** Closing a screen that came from the bottom. */
	public static void startAnimationUpToDown(Activity activity) {
		activity.overridePendingTransition(R.anim.hold, R.anim.push_down_out);
	}

	public static void startAnimationFadeInFadeout(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
