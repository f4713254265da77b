package dortadex.tyfu.android;

import android.text.TextUtils;

import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

public final class AppConstants {

	public static final String MIME_TEXT = "text/plain";
	public static final String MIME_AUDIO = "audio/mpeg";
	public static final String MIME_IMAGE = "image/pjpeg";
	public static final String MIME_VIDEO = "video/mp4";

	public static final String NETWORK_WIFI = "WIFI";
	public static final String NETWORK_4G = "4G";
	public static final String NETWORK_3G = "3G";
	public static final String NETWORK_2G = "2G";

	public static final String PLACEHOLDER_IMAGE_ID = "2130837742";
	public static final String PLACEHOLDER_IMAGE_ID_ALT = "2130837504";
	public static final int NOTICE_TYPE_COUNT = 9;
	public static final String ACTION_GESTURE_LOCK_CLEAR_SHOW = "action.GestureLock.clear.dialog.show";
	public static final String ACTION_GESTURE_LOCK_CLEAR_DISMISS = "action.GestureLock.clear.dialog.dismiss";
	public static final String ACTION_LOGIN_OTHER = "action.login.other";

	public static final String TYPE_LOCATION = "location";
	public static final String TYPE_MESSAGE = "message";
	public static final String TYPE_MOVEMENT_TRACK = "movementtrack";
	public static final String TYPE_ATTEND = "attend";
	public static final String TYPE_NOTICE = "notice";
	public static final String TYPE_HUMAN_CONTROL = "humancof";

	public static final boolean FLAG_DISABLED = false;

	private static final String DEFAULT_BASE_URL = "http://x.server.example/lbs";

	public static final int[] PRIORITY_ICONS = {
			R.drawable.shape_roundrect_origin, R.drawable.shape_roundrect_red,
			R.drawable.shape_roundrect_purple };

	public static final String[] PRIORITY_LABELS = new String[] { "日常", "紧急",
			"危急" };
	public static final String[] STATUS_LABELS = new String[] { "未处理", "上报",
			"开始处理", "已批示", "处理完成", "已指派" };

	public static void setDefaultBaseUrl() {
		AppPreferences.getInstance().setStringKey(
				"dortadex_base_url", DEFAULT_BASE_URL);
	}

	public static String getBaseUrl() {
		return AppPreferences.getInstance().getProcessString(
				"dortadex_base_url", DEFAULT_BASE_URL);
	}

	public static String getAbsoluteUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			String baseUrl = getBaseUrl();
			return url.startsWith(baseUrl) ? url : baseUrl + url;
		}
		return url;
	}

	public static String getFileUrl(String url) {
		return !TextUtils.isEmpty(url) && !url.startsWith("file://") ? "file://"
				+ url
				: url;
	}
}
