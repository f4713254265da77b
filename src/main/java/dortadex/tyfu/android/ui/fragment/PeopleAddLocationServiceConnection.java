/*
 * Receives the binding to the location service, asks it once for the last known location and
 * pushes the result into PeopleAddFragment. A missing location shows the failure text. A found
 * location is always kept in lastLocation, but address, latitude, longitude and locationView
 * change only while addressEdited is false, so a hand-typed address is kept.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.utils.AppLog;

class PeopleAddLocationServiceConnection implements ServiceConnection {
	final PeopleAddFragment fragment;
	PeopleAddLocationServiceConnection(PeopleAddFragment peopleAddFragment) {
		super();
		this.fragment = peopleAddFragment;
	}

	/**
	 * Stays null if asInterface throws, and then nothing is queried.
	 */
	private LocationService remoteService;
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only logs; the form keeps what it already shows and no rebind is tried here.
		AppLog.error("onServiceDisconnected : 未连接到定位服务");
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.error("onServiceConnected : " + service);
		try {
			remoteService = LocationService.LocationServiceStub.asInterface(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (remoteService != null) {
			try {
				LocationBean lb = remoteService.getLastKnownLocation();
				// Both branches check addressEdited, so an edit made before the service answers is
				// kept.
				if (lb == null) {
					if (!fragment.addressEdited) {
						fragment.locationView.setText("定位失败");
					}
				} else {
					// Stored even after a manual edit, so the edit dialog's get-location button
					// can still use it.
					fragment.lastLocation = lb;
					if (!fragment.addressEdited) {
						fragment.address = fragment.lastLocation.getAddress();
						// String.valueOf turns the numeric coordinates into text for the
						// fragment's String fields.
						fragment.latitude = String.valueOf(fragment.lastLocation.getLatitude());
						fragment.longitude = String.valueOf(fragment.lastLocation.getLongitude());
						fragment.locationView.setText(fragment.address);
					}
				}
			} catch (RemoteException e) {
				// A failed remote call is only printed; the view keeps its current text.
				e.printStackTrace();
			}
		}
	}
}
