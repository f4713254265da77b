/*
 * Marker click handler that shows the map's address bar and plays the given animation on it. This
 * happens only when the bar is GONE; a bar that is already visible or INVISIBLE is left untouched.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerAnimationListener implements BaiduMap.OnMarkerClickListener {
    final BaiduMapActivity activity;
    private final Animation animation;

    MarkerAnimationListener(BaiduMapActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // 地址栏隐藏时显示并播放动画
        if (View.GONE == activity.addressLayout.getVisibility()) {
            // Any previous animation is cleared before the bar is made visible, so the new one
            // starts fresh.
            activity.addressLayout.clearAnimation();
            activity.addressLayout.setVisibility(View.VISIBLE);
            activity.addressLayout.startAnimation(animation);
        }
        return false;
    }
}
