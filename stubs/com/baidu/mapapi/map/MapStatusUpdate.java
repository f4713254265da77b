// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map's status.
// A new status sets the zoom and centre on screen; otherwise the centre and zoom step apply.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, float zoomBy) {
        this.status = status;
        this.target = target;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
        LatLng newTarget = current.target;
        float zoom = current.zoom;
        android.graphics.Point screen = current.targetScreen;
        if (status != null) {
            zoom = status.zoom;
            if (status.targetScreen != null) {
                screen = status.targetScreen;
            }
        }
        if (target != null) {
            newTarget = target;
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom + zoomBy));
        return new MapStatus(newTarget, zoom, screen);
    }
}
