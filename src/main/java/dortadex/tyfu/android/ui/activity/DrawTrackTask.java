package dortadex.tyfu.android.ui.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import dortadex.tyfu.android.bean.HistoryLocationBean;

/**
 * Draws the parsed day's track: a dot for each point that passes getLineStyle's rules, the start
 * and end markers on the first and last of them, and moves the map to the start.
 */
class DrawTrackTask implements Runnable {
	final LocationHistroyActivity activity;

	DrawTrackTask(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isDestroyed) {
			return;
		}
		try {
			activity.baiduMap.clear();
			activity.infoWindow = null;
			ArrayList<HistoryLocationBean> kept = new ArrayList<HistoryLocationBean>();
			HistoryLocationBean previous = null;
			for (HistoryLocationBean location : activity.locations) {
				if (activity.getLineStyle(previous, location, true) == LocationHistroyActivity.LineStyle.USELESS) {
					continue;
				}
				kept.add(location);
				previous = location;
			}
			for (int i = 0; i < kept.size(); i++) {
				MarkerOptions options;
				if (i == 0) {
					options = activity.startMarkerOptions;
				} else if (i == kept.size() - 1) {
					options = activity.endMarkerOptions;
				} else {
					options = new MarkerOptions().icon(activity.dotBitmap);
				}
				activity.baiduMap.addOverlay(options.position(kept.get(i).createLatLng()).extraInfo(extra(kept.get(i))));
			}
			if (kept.isEmpty()) {
				activity.showToast("当天没有轨迹信息");
			} else {
				LatLng start = kept.get(0).createLatLng();
				activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(start));
			}
		} finally {
			activity.handler.sendEmptyMessage(LocationHistroyActivity.STATE_DONE);
		}
	}

	private static Bundle extra(HistoryLocationBean location) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(LocationHistroyActivity.MARKER_OPTIONS_KEY, location);
		return bundle;
	}
}
