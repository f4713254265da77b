// Stand-in for the Baidu map SDK's MapView. The map renderer is not rebuilt: this is a plain
// view with a solid placeholder colour that holds a BaiduMap, reports it loaded once laid out,
// and turns taps into map or marker clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    /** Placeholder colour: a pale land tone. */
    private static final int PLACEHOLDER_COLOR = 0xFFE6E2D6;

    private final BaiduMap map = new BaiduMap(this);
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No zoom controls or scale are drawn on the placeholder. */
    public void showZoomControls(boolean show) {
    }

    public void setScaleControlPosition(Point position) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reported after the layout pass, whether or not the view is attached yet.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
