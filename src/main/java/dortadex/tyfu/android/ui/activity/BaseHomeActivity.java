package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import dortadex.tyfu.android.receiver.KeepLiveReceiver;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * Base of the home screen. While it lives, KeepLiveReceiver is registered (screen-off and unlock
 * are only delivered to receivers registered at runtime); on creation it asks for GPS when GPS is
 * off, then lets the subclass build its content.
 */
public abstract class BaseHomeActivity extends BaseActivity {
	private KeepLiveReceiver keepLiveReceiver;

	/**
	 * Builds the screen; savedInstanceState is null on a fresh start.
	 */
	protected abstract void initContent(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keepLiveReceiver = new KeepLiveReceiver();
		registerReceiver(keepLiveReceiver, keepLiveReceiver.getIntentFilter());
		initContent(savedInstanceState);
		checkGps();
	}

	private void checkGps() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ConfirmDialog dialog = new ConfirmDialog(this, "", "GPS未开启，是否前往设置？");
			dialog.setBtnCancel("取消", null);
			dialog.setBtnConfirm("设置", new LocationSettingsListener(this));
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		if (keepLiveReceiver != null) {
			unregisterReceiver(keepLiveReceiver);
		}
		super.onDestroy();
	}
}
