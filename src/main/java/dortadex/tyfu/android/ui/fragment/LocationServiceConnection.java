/*
 * Receives the bound location service and pushes its last known location into the fragment. A fix
 * is always stored in lastLocation, but address, latitude, longitude and the location line are
 * only overwritten while locationResolved is false, that is before the user confirms a typed
 * address. With no fix, 定位失败 is shown under the same condition.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.utils.AppLog;

class LocationServiceConnection implements ServiceConnection {

    private final FamilyPlanFragment fragment;
    private LocationService locationService;

    LocationServiceConnection(FamilyPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Disconnection only logs; the fragment keeps whatever location it already had.
        AppLog.e("onServiceDisconnected : " + "未连接到定位服务");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.e("onServiceConnected : " + service);
        try {
            // If asInterface throws, locationService stays null and the rest of the callback is
            // skipped.
            locationService = LocationService.LocationServiceStub.asInterface(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationService != null) {
            try {
                // A RemoteException from this call is logged and leaves the fragment unchanged.
                LocationBean loc = locationService.getLastKnownLocation();
                if (loc == null) {
                    if (!fragment.locationResolved) {
                        fragment.locationView.setText("定位失败");
                    }
                } else {
                    fragment.lastLocation = loc;
                    if (!fragment.locationResolved) {
                        fragment.address = loc.getAddress();
                        fragment.latitude = String.valueOf(loc.getLatitude());
                        fragment.longitude = String.valueOf(loc.getLongitude());
                        fragment.locationView.setText(fragment.address);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
