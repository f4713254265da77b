/*
 * Connects OfflineMapActivity to the location service: when the connection comes up, it stores the
 * interface proxy in the activity's locationService field, asks it for the last known location,
 * and passes that location's city to setCityName. A disconnection is only logged, so
 * locationService keeps its previous value.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.utils.AppLog;

class OfflineMapServiceConnection implements ServiceConnection {


	final OfflineMapActivity activity;

	
	OfflineMapServiceConnection(OfflineMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AppLog.error("onServiceDisconnected : 未连接到定位服务");
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.error("onServiceConnected : " + service);
		try {
			// A failure while converting the binder is printed and swallowed; the null check below
			// then decides whether a location lookup runs.
			activity.locationService = LocationService.LocationServiceStub
					.asInterface(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.locationService != null) {
			try {
				LocationBean bean = activity.locationService
						.getLastKnownLocation();
				// With no known location the city label is set to an empty string, and
				// currentCityName is left unchanged.
				if (bean == null) {
					activity.setCityName("");
					return;
				}
				activity.currentCityName = bean.getCity();
				activity.setCityName(activity.currentCityName);
			} catch (RemoteException e) {
				// A failed remote call is only printed; the city label is not updated.
				e.printStackTrace();
			}
		}
	}

}
