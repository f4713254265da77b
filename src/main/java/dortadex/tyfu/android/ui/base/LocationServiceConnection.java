/*
 * Connection for the location service. On connect it wraps the binder as a LocationService proxy
 * and stores it on the activity. It then fills the location label from the last known fix, unless
 * the user has already edited the label.
 */
package dortadex.tyfu.android.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.utils.AppLog;

class LocationServiceConnection implements ServiceConnection {
    
    final BaseReportReleaseActivity activity;
    
    LocationServiceConnection(BaseReportReleaseActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logged; the stored service reference is not cleared.
        AppLog.e("onServiceDisconnected : 未连接到定位服务");
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        AppLog.e("onServiceConnected : " + binder );
        try {
            // If the conversion throws, locationService keeps its previous value, null on a first
            // connect, and the lookup below is skipped.
            activity.locationService = LocationService.LocationServiceStub.asInterface(binder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (activity.locationService != null) {
            try {
                LocationBean location = activity.locationService.getLastKnownLocation();
                if (location == null) {
                    if (!activity.isLocationEdited) {
                        // The same text as LOCATE_FAILED_TEXT, which the edit dialog recognises
                        // and does not prefill.
                        activity.locationText.setText("定位失败");
                    }
                } else {
                    // The fix is stored even when the label was edited, so populateReport can
                    // still attach coordinates.
                    activity.currentLocation = location;
                    if (!activity.isLocationEdited) {
                        activity.locationText.setText(activity.currentLocation.getAddress());
                    }
                }
                
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
}
