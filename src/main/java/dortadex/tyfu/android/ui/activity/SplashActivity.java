/*
 * Launch screen that, after a 2-second delay or when the back key is released, routes to
 * HomeActivity or LoginActivity. Home is chosen when auto-login is on and either a device id and
 * token or a phone number and password are stored. Before the delay it resets the base URL when
 * the stored marker differs from baseUrlVersion. It also deletes a stored file when the app's
 * version name changed. Message 0 is removed on destroy and after the back-key jump, so the
 * delayed message is dropped.
 */
package dortadex.tyfu.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import java.io.File;

/**
 * 应用启动界面
 */
public class SplashActivity extends Activity {
	
	private static final String baseUrlVersion = "1.5.1.5";

	@SuppressLint("HandlerLeak")
	private Handler handler = new SplashHandler(this);

	final void navigateNext() {

		AppPreferences appPrefs = AppPreferences.getInstance();
		boolean isAutoLogin = appPrefs.getBooleanKey("dortadex_conf_is_auto_login", false);

		if (isAutoLogin) {
			String devid = appPrefs.getStringKey("dortadex_conf_devid", "");
			String token = appPrefs.getStringKey("dortadex_conf_token", "");

			String currentPhonenumber = appPrefs.getStringKey("dortadex_conf_current_phonenumber", "");
			String password = appPrefs.getStringKey("dortadex_conf_password", "");

			// && binds tighter than ||, so either complete pair is enough; for example an empty
			// token with a stored phone number and password still goes home.
			if (devid.length() > 0 && token.length() > 0 || (currentPhonenumber.length() > 0 && password.length() > 0)) {
				Intent intent = new Intent();
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);

				UiUtils.startAnimationFadeInFadeout(SplashActivity.this);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}

		// The splash is finished in every branch, so it does not stay beneath the next screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		updateBaseUrlIfNeeded();
		clearOldWentongFile();

		handler.sendEmptyMessageDelayed(0, 2000);
	}
	
	private void updateBaseUrlIfNeeded(){
		try {
			// After baseUrlVersion is saved, the defaults are not reapplied on later launches
			// until the constant changes.
			if(!baseUrlVersion.equals(AppPreferences.getInstance().getStringKey("base_url_version", ""))){
				AppConstants.setDefaultBaseUrl();
				AppPreferences.getInstance().setStringKey("base_url_version", baseUrlVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void clearOldWentongFile(){
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = packageInfo.versionName;
			String odlVersion = AppPreferences.getInstance().getStringKey("wentong_version", "");
			if(!odlVersion.equals(versionName)){
				File wentongFile = StorageUtils.getSdcardFile(getString(R.string.wentong_file_path));
				// The version marker is saved only when delete returns true, so a missing or
				// undeletable file makes this check repeat on each launch.
				if(wentongFile.delete()){
					AppPreferences.getInstance().setStringKey("wentong_version", versionName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateNext();
			handler.removeMessages(0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
