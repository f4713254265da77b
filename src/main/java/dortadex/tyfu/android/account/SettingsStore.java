/*
 * Keeps per-account settings in a private SharedPreferences file named after the current phone
 * number from AppPreferences, plus an in-memory cookie list. One instance is created lazily and
 * reused. clearSPFInstance drops that instance, so the next getInstance reopens the file under
 * whatever phone number is current then. Reads go straight to the preferences, and each setter
 * writes through one shared editor and commits at once.
 */
package dortadex.tyfu.android.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.utils.AppPreferences;

import java.util.List;

public class SettingsStore {
	public static final String MESSAGE_REVIBRATE_KEY = "dortadex_conf_message_revibrate";
	public static final String MESSAGE_SOUND_KEY = "dortadex_conf_message_sound";
	
	public static final String LOADIMG_KEY = "dortadex_conf_loadimg";
	public static final String LOADIMG_ONLY_WIFI_KEY = "dortadex_conf_loadimg_only_wifi";
	
	/**
	 * Held only in memory on this instance; clearSPFInstance discards it along with the instance.
	 */
	private List<String> cookie;   // 临时保存的cookie
	public List<String> getCookie() {
		return cookie;
	}
	public void setCookie(List<String> cookie) {
		this.cookie = cookie;
	}

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * The file name is fixed when the instance is built, so later phone-number changes have no
	 * effect until the instance is cleared.
	 */
	private SettingsStore() {
		preferences = DortadexApp.getApp()
				.getSharedPreferences(getName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	private static SettingsStore instance;

	public static synchronized SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}
	/**
	 * The next getInstance builds a new instance and recomputes getName.
	 */
	public void clearSPFInstance(){
		synchronized (SettingsStore.class) {
			instance = null;
		}
	}
	
	/**
	 * An empty or missing phone number falls back to a fixed file name; otherwise "abc" maps to
	 * "abc.conf".
	 */
	public String getName() {
		String phoneNumber = AppPreferences.getInstance().getProcessString(
				"dortadex_conf_current_phonenumber", "");
		return TextUtils.isEmpty(phoneNumber) ? "13100010001.conf"
				: phoneNumber + ".conf";
	}
	
	public String getStringKey(String key,String defaultValue){
		return preferences.getString(key, defaultValue);
	}
	public boolean getBooleanKey(String key,boolean defaultValue){
		return preferences.getBoolean(key, defaultValue);
	}
	public int getIntKey(String key,int defaultValue){
		return preferences.getInt(key, defaultValue);
	}
	
	public long getLongKey(String key,long defaultValue){
		return preferences.getLong(key, defaultValue);
	}
	
	/**
	 * Synchronized because all setters share one editor; commit writes to disk synchronously
	 * before returning.
	 */
	public synchronized void setStringKey(String key,String value){
		editor.putString(key, value);
		editor.commit();
	}
	public synchronized void setBooleanKey(String key,boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}
	public synchronized void setIntKey(String key,int value){
		editor.putInt(key, value);
		editor.commit();
	}
	public synchronized void setLongKey(String key,long value){
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Clears every key in the current account's file only, not in other accounts' files.
	 */
	public synchronized void clearSharedPreferences(){
		editor.clear();
		editor.commit();
	}
	
}
