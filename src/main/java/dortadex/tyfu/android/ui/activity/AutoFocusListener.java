/*
 * Camera autofocus callback that marks the scanning activity ready to scan when focus succeeds; a
 * failed focus leaves the flag unchanged.
 */
package dortadex.tyfu.android.ui.activity;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final ScanIDCardActivity activity;

    AutoFocusListener(ScanIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            activity.scanning = true;
            System.out.println("isFocusSuccess:" + activity.scanning);
        }
    }
}
