package dortadex.tyfu.android.ui.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;

import dortadex.tyfu.android.bean.HistoryLocationBean;

/**
 * A tap on a track point opens the info window with that point's details.
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final LocationHistroyActivity activity;

	MarkerClickListener(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extra = marker.getExtraInfo();
		if (extra == null) {
			return false;
		}
		HistoryLocationBean location = (HistoryLocationBean) extra.getSerializable(LocationHistroyActivity.MARKER_OPTIONS_KEY);
		activity.infoWindow = new InfoWindow(activity.getInfoWindowView(location), marker.getPosition(), -40);
		activity.baiduMap.showInfoWindow(activity.infoWindow);
		return true;
	}
}
