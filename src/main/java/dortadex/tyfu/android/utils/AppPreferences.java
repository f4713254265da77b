/*
 * Stores app settings and login data in one SharedPreferences file, "simbenguo.conf", opened in
 * MODE_MULTI_PROCESS through a lazily created singleton. The singleton keeps a single Editor and
 * uses it for every write. Each setter puts one value and commits it synchronously. The key
 * constants name the entries. saveUserInfo and clearUserInfo write or remove a group of profile
 * keys in one commit. The gesture-lock methods change the stored lock entries and the static
 * DortadexApp.gestureLockOpen flag together, so the two stay in step.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.UserInfo;

import java.util.ArrayList;

/**
 * SharedPreferences的封装类
 */
public class AppPreferences {
	
	public static final String UPDATE_VERSION_KEY = "DORTADEX_UPDATE_VERSION";
	/**
	 * 纬度
	 */
	public static final String LOCATION_LATITUDE_KEY = "dortadex_location_latitude";
	/**
	 * 经度
	 */
	public static final String LOCATION_LONGITUDE_KEY = "dortadex_location_longitude";
	
	public static final String PREVIEW_WIDTH_KEY = "DORTADEX_CONF_PREVIEW_WIDTH";
	public static final String PREVIEW_HEIGHT_KEY = "DORTADEX_CONF_PREVIEW_HEIGHT";
	public static final String OFFLINE_MAP_WIFI_ONLY_KEY = "DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI";
	public static final String OFFLINE_MAP_DOWNLOAD_PATH_KEY = "DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH";
	public static final String OFFLINE_MAP_AUTO_CONTROL_KEY = "DORTADEX_CONF_OFFLINEMAP_AUTO_CONTROL";
	public static final String SIGN_CLOCK_START_TIME_KEY = "DORTADEX_SIGN_CLOCK_START_TIME";
	public static final String SIGN_CLOCK_END_TIME_KEY = "DORTADEX_SIGN_CLOCK_END_TIME";
	public static final String SIGN_CLOCK_SWITCH_KEY = "DORTADEX_SIGN_CLOCK_SWITCH";
	// 文通版本号
	public static final String WENTONG_VERSION_KEY = "wentong_version";
	public static final String BASE_URL_VERSION_KEY = "base_url_version";
	
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static AppPreferences INSTANCE;

	public static final String CONF_FILE_NAME = "simbenguo.conf";
	
	/**
	 * 手机号
	 */
	public static final String CURRENT_PHONE_NUMBER_KEY = "dortadex_conf_current_phonenumber";
	
	/**
	 * 服务器地址
	 */
	public static final String BASE_URL_KEY = "dortadex_base_url";
	
	/**
	 * 用户id
	 */
	public static final String ACCOUNT_ID_KEY = "dortadex_account_id";
	/**
	 * 用户账号
	 */
	public static final String ACCOUNT_USERNAME_KEY = "dortadex_account_username";
	/**
	 * 登陆状态
	 */
	public static final String IS_STATE_KEY = "dortadex_conf_is_state";
	/**
	 * 是否自动登陆
	 */
	public static final String AUTO_LOGIN_KEY = "dortadex_conf_is_auto_login";

	/**
	 * 令牌
	 */
	 public static final String TOKEN_KEY = "dortadex_conf_token";

	/**
	 * 设备id
	 */
	public static final String DEV_ID_KEY = "dortadex_conf_devid";

	/**
	 * 用户设备id
	 */
	public static final String USER_DEV_ID_KEY = "dortadex_conf_user_devid";

	/**
	 * 密码
	 */
	public static final String PASSWORD_KEY = "dortadex_conf_password";


	/**
	 * 是否第一次安装
	 */
	public static final String FIRST_INSTALL_KEY = "dortadex_conf_is_first_install";
	
	/**
	 * 真实名字
	 */
	public static final String REAL_NAME_KEY = "dortadex_key_real_name";
	
	/**
	 * 主题
	 */
	 public static final String THEME_KEY = "dortadex_conf_theme";

     public static final String GUEST_KEY = "dortadex_conf_guest";

	 public static final String USERNAME_PWD_KEY = "dortadex_conf_is_username_pwd";
	
	/**
	 * 侧边栏显示是否开启推送设置
	 */
	public static final String MESSAGE_PUSH_KEY= "dortadex_conf_message_push";

	/**
	 * 反馈通知
	 */
	public static final String REPORT_NOTICE_KEY = "dortadex_get_resule_report_notice";

	/**
	 * 验证码
	 */
	public static final String ORC_VERIFICATION_KEY= "dortadex_orc_verification";
	

	/**
	 * 角色名称
	 *
	 */
	public static final String ROLE_NAME_KEY = "dortadex_role_name";

	/**
	 * 头像路径
	 */
	public static final String HEAD_PATH_KEY = "head_path";
	
	/**
	 * 用户权限菜单标题
	 */
	public static final String USER_INFO_MENUS_KEY = "DORTADEX_USER_INFO_MENUS";
	
	/**
	 * 是否开启手势锁屏状态
	 */
	public static final String GESTURE_LOCK_OPEN_KEY = "DORTADEX_CONF_GESTURE_LOCK_IS_OPEN";
	/**
	 * 是否开启手势锁屏显示路径
	 */
	public static final String GESTURE_LOCK_SHOW_PATH_KEY = "DORTADEX_CONF_GESTURE_LOCK_SHOW_PATH";
	
	/**
	 * 手势锁屏密码
	 */
	public static final String GESTURE_LOCK_PWD_KEY = "DORTADEX_CONF_GESTURE_LOCK_PWD";
	
	/**
	 * 手势锁屏尝试机会剩余
	 */
	public static final String GESTURE_LOCK_TRY_TIMES_KEY = "DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES";
	
	/**
	 * SharedPreferences及其Editor
	 */
	private SharedPreferences preferences;
	/**
	 * One Editor serves all writes. Puts and removes staged on it stay pending until the next
	 * commit, so the write methods are synchronized to keep one thread's staged changes from being
	 * committed by another.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Synchronized so that threads racing at first use still get a single instance. The
	 * constructor reaches the file through DortadexApp.getApp(), so the first call depends on that
	 * returning the application.
	 */
	public synchronized static AppPreferences getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new AppPreferences();
		}
		return INSTANCE;
	}

	private AppPreferences() {
		preferences = DortadexApp.getApp().getSharedPreferences(CONF_FILE_NAME,
				Context.MODE_MULTI_PROCESS);
		// Obtained once here and reused, rather than calling edit() on every write.
		editor = preferences.edit();
	}

	public String getStringKey(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public boolean getBooleanKey(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public int getIntKey(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public long getLongKey(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public float getFloatKey(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	/**
	 * commit writes to storage synchronously on the calling thread before returning.
	 */
	public synchronized void setStringKey(String key, String string) {
		editor.putString(key, string).commit();
	}

	public synchronized void setBooleanKey(String key, boolean value) {
		editor.putBoolean(key, value).commit();
	}

	public synchronized void setIntKey(String key, int value) {
		editor.putInt(key, value).commit();
	}

	public synchronized void setLongKey(String key, long value) {
		editor.putLong(key, value).commit();
	}

	public synchronized void setFloatKey(String key, float value) {
		editor.putFloat(key, value).commit();
	}

    /**
     * Looks the file up again through the context instead of using the cached field. With
     * MODE_MULTI_PROCESS, that lookup is where Android checks for changes written by another
     * process.
     */
    public boolean getProcessBoolean(String key, boolean defaultValue) {
        return DortadexApp.getApp().getSharedPreferences(CONF_FILE_NAME,
                Context.MODE_MULTI_PROCESS).getBoolean(key, defaultValue);
    }

    public String getProcessString(String key, String defaultValue) {
        return DortadexApp.getApp().getSharedPreferences(CONF_FILE_NAME,
                Context.MODE_MULTI_PROCESS).getString(key, defaultValue);
    }

	  public synchronized void remove(String key) {
	   		editor.remove(key).commit();
	   }

    /**
     * Wipes every key in simbenguo.conf, not only user data, so entries such as the token, device
     * ids and base URL go too.
     */
    public synchronized void clear() {
        editor.clear().commit();
    }

	/**
	 * 保存用户包含角色相关权限信息
	 * @param userInfo
	 */
	public synchronized void saveUserInfo(UserInfo userInfo){
		// Menu names are joined with a trailing comma, and the last character is cut off below.
		// For menus a and b the builder holds "a,b," (length 4), giving substring(0,3) = "a,b".
		// With no menus, or a builder of length 1, substring(0,0) stores "". getAvatar() must
		// return an object, since findOriginalUrl is called on it directly.
		StringBuilder menus = new StringBuilder();
		ArrayList<UserInfo.Menu> listMenusType = userInfo.getMenus();
		if (listMenusType != null) {
			for (UserInfo.Menu menu : listMenusType) {
				menus.append(menu.getName()).append(",");
			}
		}

		// All seven puts land in a single commit. The +"" turns the id into its string form.
		editor.putString(CURRENT_PHONE_NUMBER_KEY, UiUtils.filter86(userInfo.getTelephone()))
         .putString(ACCOUNT_ID_KEY, userInfo.getF_user_id()+"")
		.putString(REAL_NAME_KEY, userInfo.getRealname()).putString(ROLE_NAME_KEY, userInfo.getRole_name())
		.putString(ACCOUNT_USERNAME_KEY, userInfo.getUsername())
		.putString(HEAD_PATH_KEY, userInfo.getAvatar().findOriginalUrl())
		.putString(USER_INFO_MENUS_KEY,
				menus.substring(0, menus.length() > 1 ? menus.length() - 1 : 0)).commit();
	}
	
	/**
	 * Removes only these six keys. Keys such as TOKEN_KEY, PASSWORD_KEY, CURRENT_PHONE_NUMBER_KEY
	 * and USER_INFO_MENUS_KEY stay in the file.
	 */
	public synchronized void clearUserInfo(){
		editor.remove(AUTO_LOGIN_KEY).remove(ACCOUNT_ID_KEY).remove(REAL_NAME_KEY)
		.remove(ROLE_NAME_KEY).remove(ACCOUNT_USERNAME_KEY).remove(HEAD_PATH_KEY).commit();
		// Passes false, so logging out clears the lock without sending the broadcast.
		clearGestureLock(false);
	}
	
	/** 
	 * 同步手势锁：为空则清除，否则开启
	 * @param minimalLock
	 */
	public void updateGestureLocak(String minimalLock){
		AppLog.w("updateGestureLocak(同步手势锁)");
		
		// TextUtils.isEmpty treats both null and "" as no lock.
		if(TextUtils.isEmpty(minimalLock)){
			// The broadcast is requested only when the stored lock was on before clearing. A
			// missing key reads as false.
			clearGestureLock(getBooleanKey(GESTURE_LOCK_OPEN_KEY, false));
		}else{
			openGestureLock(minimalLock);
		}
	}
	
	public synchronized void openGestureLock(String minimalLock){
		// Opening also resets the remaining-tries counter to 5, in the same commit as the flag and
		// the password.
		editor.putBoolean(GESTURE_LOCK_OPEN_KEY, true)
		.putString(GESTURE_LOCK_PWD_KEY, minimalLock).putInt(GESTURE_LOCK_TRY_TIMES_KEY, 5).commit();
		// The in-memory flag is set after the commit, so it matches the stored value.
		DortadexApp.gestureLockOpen = true;
	}
	
	public synchronized void clearGestureLock(boolean sendToUnlock){
		// Removing GESTURE_LOCK_OPEN_KEY, rather than storing false, makes later reads fall back
		// to their default value.
		editor.remove(GESTURE_LOCK_OPEN_KEY).remove(GESTURE_LOCK_PWD_KEY)
		.remove(GESTURE_LOCK_TRY_TIMES_KEY).remove(GESTURE_LOCK_SHOW_PATH_KEY).commit();
		DortadexApp.gestureLockOpen = false;
		// The broadcast uses the application context, so it reaches receivers registered for this
		// action anywhere in the app.
		if(sendToUnlock) {
			DortadexApp.getApp().sendBroadcast(new Intent("action.GestureLock.clear.dialog.show"));
		}
	}
}
