/*
 * Wraps android.util.Log in two ways: the one-argument methods always write under the fixed tag,
 * while the tag-taking methods write only when the tag passes a check against TAG_FILTER and
 * otherwise log nothing and return 0.
 */
package dortadex.tyfu.android.utils;

import android.util.Log;

public class AppLog {
	// 只输出这些tag的日志
	private static final String TAG_FILTER = "DortadexApp,yue";

	/**
	 * These overloads always log under "DortadexApp" and bypass TAG_FILTER.
	 */
	public static void i(String msg) {
		Log.i("DortadexApp", msg);
	}

	public static void w(String msg) {
		Log.w("DortadexApp", msg);
	}
	public static void e(String msg) {
		Log.e("DortadexApp", msg);
	}

	/**
	 * Long names of i, w and e, as most callers write them.
	 */
	public static void info(String msg) {
		i(msg);
	}

	public static void warn(String msg) {
		w(msg);
	}

	public static void error(String msg) {
		e(msg);
	}

	/**
	 * Unlike the one-argument warn and error, these two go through the filtered w and e, so a tag
	 * not found in TAG_FILTER is dropped.
	 */
	public static int warn(String tag, String msg) {
		return w(tag, msg);
	}

	public static int error(String tag, String msg) {
		return e(tag, msg);
	}

	public static int v(String tag, String msg) {
		// contains is a substring test on the comma-joined list, so besides "DortadexApp" and
		// "yue", fragments such as "App" also pass; a null tag throws NullPointerException.
		if (TAG_FILTER.contains(tag)) {
			return Log.v(tag, msg);
		}
		return 0;
	}

	public static int d(String tag, String msg) {
		if (TAG_FILTER.contains(tag)) {
			return Log.d(tag, msg);
		}
		return 0;
	}

	public static int i(String tag, String msg) {
		if (TAG_FILTER.contains(tag)) {
			return Log.i(tag, msg);
		}
		return 0;
	}

	public static int w(String tag, String msg) {
		if (TAG_FILTER.contains(tag)) {
			return Log.w(tag, msg);
		}
		return 0;
	}

	public static int e(String tag, String msg) {
		if (TAG_FILTER.contains(tag)) {
			return Log.e(tag, msg);
		}
		return 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (TAG_FILTER.contains(tag)) {
			return Log.e(tag, msg, tr);
		}
		return 0;
	}

}
