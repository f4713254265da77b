// Stand-in for the Baidu map SDK's MapStatus: the map's centre, zoom level and centre on screen.
// A status built with Builder sets the zoom and the centre on screen, and keeps the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static class Builder {
        private float zoom = BaiduMap.DEFAULT_ZOOM;
        private Point targetScreen;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(null, zoom, targetScreen);
        }
    }
}
