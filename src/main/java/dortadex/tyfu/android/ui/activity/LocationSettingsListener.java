/*
 * Dialog button handler that opens the system location source settings so the user can turn
 * location on. The result comes back to the home activity under request code 102.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.provider.Settings;

import dortadex.tyfu.android.view.ConfirmDialog;

class LocationSettingsListener implements ConfirmDialog.ButtonListener {
    final BaseHomeActivity activity;

    LocationSettingsListener(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The dialog is not dismissed here.
        activity.startActivityForResult(intent,
                102);
    }
}
