// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the map shows the user's position.
// Only the mode is kept (FOLLOWING centres the map on each new position); the direction and
// marker settings would only change the drawn location dot.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        FOLLOWING
    }

    public final LocationMode locationMode;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
    }
}
