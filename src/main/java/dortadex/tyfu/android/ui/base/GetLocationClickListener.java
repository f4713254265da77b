/*
 * Fetch button inside the location edit dialog. It asks the bound service for its last known fix
 * and writes that address into the dialog's field, not into the activity's label.
 */
package dortadex.tyfu.android.ui.base;

import android.os.RemoteException;
import android.view.View;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.service.LocationBean;

class GetLocationClickListener implements View.OnClickListener {
    
    final BaseReportReleaseActivity activity;
    
    private final InputControlEditText text;
    GetLocationClickListener(BaseReportReleaseActivity activity, InputControlEditText text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
    public void onClick(View v) {
        LocationBean location = null;
        if (activity.locationService != null) {
            try {
                location = activity.locationService.getLastKnownLocation();
                // A null result keeps the earlier currentLocation, so a previous fix is still
                // used.
                if (location != null) { 
                    activity.currentLocation =location;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Also reached when the service is not bound yet or the remote call failed; then only an
        // earlier fix can fill the field.
        if (activity.currentLocation == null) {
            activity.showToast("定位失败");
        } else {
            text.setText(activity.currentLocation.getAddress());
        }
    }
    
}
