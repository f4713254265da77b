// Stand-in for the Baidu map SDK's InfoWindow: a view shown above a point, yOffset pixels up.
// Only the view is kept; with no map drawn, the point and offset place nothing.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
