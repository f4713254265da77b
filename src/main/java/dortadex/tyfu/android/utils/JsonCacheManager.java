/*
 * Keeps cached JSON strings in their own SharedPreferences file, "json.cache", behind a lazily
 * created singleton. On first construction it moves five known keys out of the AppPreferences file
 * into this one. A flag stored in json.cache itself guards the move, so it runs only while that
 * flag is absent or true. Each write opens a fresh Editor and commits synchronously.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import dortadex.tyfu.android.DortadexApp;

/**
 * json数据缓存控制
 */
public class JsonCacheManager {
	
	// json 数据 键值对标签
	public static final String TOPIC_JSON_KEY  = "DORTADEX_CACHE_TOPIC_JSON";
	public static final String FRIENDS_JSON_KEY  = "DORTADEX_CACHE_FRIENDS_JSON";
	public static final String LINKMAN_JSON_KEY  = "DORTADEX_CACHE_LINKMAN_JSON";
	public static final String USER_INFO_JSON_KEY  = "DORTADEX_CACHE_USER_INFO_JSON";
	public static final String REPORT_MSG_TYPE_JSON_KEY = "reportMsgTypeJson";
	
	// json cache 文件名
	public static final String CACHE_NAME = "json.cache";

	/**
	 * Stored in json.cache, not in AppPreferences. A missing flag reads as true, so an empty cache
	 * file triggers the migration.
	 */
	private static final String NEED_COPY_DATA_KEY = "isNeedCopyData";
	
	private static JsonCacheManager instance;
	private SharedPreferences preferences;

	public synchronized static JsonCacheManager getInstance() {
		if (null == instance) {
			instance = new JsonCacheManager();
		}
		return instance;
	}

	private JsonCacheManager() {
		preferences = DortadexApp.getApp().getSharedPreferences(CACHE_NAME,
				Context.MODE_MULTI_PROCESS);
		copyLegacyData();
	}

	// 将旧配置文件中的json缓存迁移到json.cache
	private void copyLegacyData() {
		boolean isNeedCopyData = preferences.getBoolean(NEED_COPY_DATA_KEY,
				true);
		if (isNeedCopyData) {
			// Keys missing from the old file read as "". The new file then stores "" for them, and
			// after migration readers get "" rather than their own default value.
			String topicJsonCache = AppPreferences.getInstance().getStringKey(
					TOPIC_JSON_KEY, "");
			String friendsJsonCache = AppPreferences.getInstance().getStringKey(
					FRIENDS_JSON_KEY, "");
			String linkmanJsonCache = AppPreferences.getInstance().getStringKey(
					LINKMAN_JSON_KEY, "");
			String userInfoJsonCache = AppPreferences.getInstance().getStringKey(
					USER_INFO_JSON_KEY, "");
			String reportMsgTypeJsonCache = AppPreferences.getInstance().getStringKey(
					REPORT_MSG_TYPE_JSON_KEY, "");
			// The copy is committed before the old keys are removed, so the data is in the new
			// file before it leaves the old one.
			preferences
					.edit()
					.putString(TOPIC_JSON_KEY, topicJsonCache)
					.putString(FRIENDS_JSON_KEY, friendsJsonCache)
					.putString(LINKMAN_JSON_KEY, linkmanJsonCache)
					.putString(USER_INFO_JSON_KEY, userInfoJsonCache)
					.putString(REPORT_MSG_TYPE_JSON_KEY, reportMsgTypeJsonCache)
					.commit();
			// Each remove is a separate synchronous commit on the AppPreferences file.
			AppPreferences.getInstance().remove(TOPIC_JSON_KEY);
			AppPreferences.getInstance().remove(FRIENDS_JSON_KEY);
			AppPreferences.getInstance().remove(LINKMAN_JSON_KEY);
			AppPreferences.getInstance().remove(USER_INFO_JSON_KEY);
			AppPreferences.getInstance().remove(REPORT_MSG_TYPE_JSON_KEY);
			// Written last. Until this commit lands, the next construction repeats the migration.
			preferences.edit().putBoolean(NEED_COPY_DATA_KEY, false).commit();
		}
	}

	public String getStringKey(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public synchronized void setStringKey(String key, String value) {
		// Unlike AppPreferences, no Editor is kept; each call opens its own.
		preferences.edit().putString(key, value).commit();
	}

	public synchronized void remove(String key) {
		preferences.edit().remove(key).commit();
	}
	
	/**
	 * clear also drops NEED_COPY_DATA_KEY. In a later process the constructor therefore runs the
	 * migration again, copying whatever those five keys then hold in AppPreferences, or "".
	 */
	public synchronized void clear() {
		preferences.edit().clear().commit();
	}
}
