package dortadex.tyfu.android.huanxin.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Closes the call screen. It passes 1 to recordCallEnd, fades the root layout from opaque to fully
 * transparent over 800 ms, then calls finish().
 */
class CallEndAnimationRunnable implements Runnable {
    final CallErrorRunnable errorRunnable;

    CallEndAnimationRunnable(CallErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void run() {
        errorRunnable.callActivityHolder.activity.recordCallEnd(1);
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(800L);
        errorRunnable.callActivityHolder.activity.rootContainer.startAnimation(animation);
        errorRunnable.callActivityHolder.activity.finish();
    }
}
