/*
 * Polls once a second, storing isTopActivityForeign into DortadexApp.gestureLockOpen until that
 * flag turns true or the service is destroyed, then clears running and stops the service.
 */
package dortadex.tyfu.android.service;

import android.os.SystemClock;

import dortadex.tyfu.android.DortadexApp;

class TaskStackWatchThread extends Thread {
    final TaskStackService service;

    TaskStackWatchThread(TaskStackService s) {
        this.service = s;
    }

    @Override
    public void run() {
        // running is true only while the polling loop is active.
        service.running = true;
        while (!DortadexApp.gestureLockOpen && !service.destroyed) {
            DortadexApp.gestureLockOpen = service.isTopActivityForeign();
            SystemClock.sleep(1000);
        }
        service.running = false;
        service.stopSelf();
        super.run();
    }

}
