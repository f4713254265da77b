/*
 * Switch handler in the offline map settings screen: it saves the checked state under the
 * Wi-Fi-only download preference key, then sends the dortadex.network.connected broadcast from
 * currentActivity. The write comes first, so anything the broadcast triggers that reads this
 * preference sees the new value.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import dortadex.tyfu.android.utils.AppPreferences;

class OfflineMapWifiListener implements CompoundButton.OnCheckedChangeListener {

	final OfflineMapSettingActivity activity;

	
	OfflineMapWifiListener(OfflineMapSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_NOLY_WIFI", isChecked);
		activity.currentActivity.sendBroadcast(new Intent("dortadex.network.connected"));
	}

}
