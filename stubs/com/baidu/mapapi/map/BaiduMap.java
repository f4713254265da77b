// Stand-in for the Baidu map SDK's BaiduMap. The renderer is not rebuilt: this keeps the map's
// status, overlays, info window and my-location mode, and calls its listeners when the map has
// loaded (its MapView is laid out), when the view is tapped (a tap near a marker is a marker
// click, any other a map click), or when a test calls performMarkerClick.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float DEFAULT_ZOOM = 12;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;
    /** Centre shown before any is set. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
    /** How near to a marker, in pixels, a tap counts as its click. */
    private static final int MARKER_HIT_RADIUS = 48;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM, null);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status, MIN_ZOOM, MAX_ZOOM);
        mapView.invalidate();
    }

    /** No animation is drawn: the new status applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        marker.map = this;
        overlays.add(marker);
        return marker;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** In FOLLOWING mode, with my-location on, the map centres on the new position. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled && locationConfiguration != null
                && locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    /** Called at once when the map has already loaded. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap at view pixel (x, y): the nearest marker within reach is clicked, else the map. */
    void onTap(float x, float y) {
        Marker nearest = null;
        double best = MARKER_HIT_RADIUS;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).position != null) {
                Point p = toScreen(((Marker) overlay).position);
                double d = Math.hypot(p.x - x, p.y - y);
                if (d <= best) {
                    best = d;
                    nearest = (Marker) overlay;
                }
            }
        }
        if (nearest != null) {
            performMarkerClick(nearest);
        } else {
            performMapClick(fromScreen(x, y));
        }
    }

    // Web Mercator, 256 pixels for the whole world at zoom 0, centred on the status target.
    private double worldSize() {
        return 256 * Math.pow(2, status.zoom);
    }

    private Point centreOnScreen() {
        if (status.targetScreen != null) {
            return status.targetScreen;
        }
        return new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    Point toScreen(LatLng point) {
        double size = worldSize();
        Point centre = centreOnScreen();
        double dx = worldX(point.longitude, size) - worldX(status.target.longitude, size);
        double dy = worldY(point.latitude, size) - worldY(status.target.latitude, size);
        return new Point((int) Math.round(centre.x + dx), (int) Math.round(centre.y + dy));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        Point centre = centreOnScreen();
        double wx = worldX(status.target.longitude, size) + (x - centre.x);
        double wy = worldY(status.target.latitude, size) + (y - centre.y);
        double longitude = wx / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }
}
