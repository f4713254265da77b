/*
 * Settings screen for offline map downloads, with a Wi-Fi-only switch and the storage location.
 * Both are read from AppPreferences when the view is set up and handed to their listeners for
 * changes.
 */
package dortadex.tyfu.android.ui.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

/**
 * 设置存储位置/WIFI设置
 */
public class OfflineMapSettingActivity extends BaseSubActivity {
	
	@Override
	protected int cancelNotifications() {
		return R.layout.activity_offlinemap_setting;
	}

	@Override
	protected void adjustDisplayDensity() {
		
		final CheckBox wifiSwitchCheckBox = (CheckBox) findViewById(R.id.cb_only_wifi_switch);
		final TextView storageText = (TextView) findViewById(R.id.tv_storage_device_name);
		// The switch starts off when the key is unset, and the storage label shows 手机 when no path
		// is stored.
		wifiSwitchCheckBox.setChecked(AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI",false));
		wifiSwitchCheckBox.setOnCheckedChangeListener(new OfflineMapWifiListener(this));
		
		storageText.setText(AppPreferences.getInstance().getStringKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH", "手机"));
		findViewById(R.id.rl_select_storage_device).setOnClickListener(new OfflineMapStorageClickListener(this, storageText));
	}
	
}
