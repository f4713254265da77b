package dortadex.tyfu.android.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * A tap on the map closes the open info window and the calendar.
 */
class MapClickListener implements BaiduMap.OnMapClickListener {
	final LocationHistroyActivity activity;

	MapClickListener(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng point) {
		activity.baiduMap.hideInfoWindow();
		activity.infoWindow = null;
		if (activity.calendarCheckBox.isChecked()) {
			activity.calendarCheckBox.setChecked(false);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
}
