/*
 * Runnable that clears the activity's previewStopped flag when it runs.
 */
package dortadex.tyfu.android.ui.activity;

class ScanIDCardResetTask implements Runnable {
    final ScanIDCardActivity activity;

    ScanIDCardResetTask(ScanIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.previewStopped = false;
    }
}
