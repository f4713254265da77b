/*
 * Handler that moves the splash screen on to its next step for any message it receives, whatever
 * its what value.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    /**
     * The implicit Handler() constructor binds this handler to the looper of the thread that
     * creates it.
     */
    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 进入下一步
        activity.navigateNext();

    }
}
