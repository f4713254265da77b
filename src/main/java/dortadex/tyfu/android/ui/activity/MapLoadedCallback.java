package dortadex.tyfu.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Once the map has loaded, the track screen takes taps on the map and its markers.
 */
class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
	final LocationHistroyActivity activity;

	MapLoadedCallback(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.mapLoaded = true;
		activity.initMapListeners();
	}
}
