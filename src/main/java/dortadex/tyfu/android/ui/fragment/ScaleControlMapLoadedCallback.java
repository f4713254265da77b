/*
 * Map-loaded callback that places the map's scale control using the button geometry captured by
 * `MapScalePreDrawListener`.
 */
package dortadex.tyfu.android.ui.fragment;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;

class ScaleControlMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
	final MapScalePreDrawListener owner;
	private final int posX;
	private final int posY;
	private final int height;

	ScaleControlMapLoadedCallback(MapScalePreDrawListener listener,int posX, int posY, int height) {
		owner = listener;
		this.posX = posX;
		this.posY = posY;
		this.height = height;
	}

	@Override
	public void onMapLoaded() {
		// The control is raised by one button height above the button's top. For example, top 500
		// and height 40 give y = 460.
		owner.fragment.mMapView.setScaleControlPosition(new Point(posX, posY- height));
	}
}
