/*
 * Timer task that, while a camera is open, clears the scanning flag and starts a new autofocus;
 * AutoFocusListener sets the flag again on success.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.TimerTask;

class FocusRetryTask extends TimerTask {
    final ScanIDCardActivity activity;

    FocusRetryTask(ScanIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.camera != null) {
            try {
                activity.scanning = false;
                activity.autoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
