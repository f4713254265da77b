/*
 * Click handler that replays the given animation on the map's address bar. Clearing the current
 * animation first makes each click restart it from the beginning. The bar's visibility is not
 * changed.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class MapAnimationClickListener implements View.OnClickListener {
    final BaiduMapActivity activity;
    private final Animation animation;

    MapAnimationClickListener(BaiduMapActivity activity,
            Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        activity.addressLayout.clearAnimation();
        activity.addressLayout.startAnimation(animation);
    }
}
