package dortadex.tyfu.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.view.IncludeMapView;
import dortadex.zhxf.android.R;

/**
 * Shows a location on the map: the one given in the extras (latitude, longitude, address and
 * title, or a ReportBean under its simple class name). Started with no location, it shows the
 * current one from RecordLocationService and, on 发送, returns it as latitude, longitude and
 * address.
 */
public class BaiduMapActivity extends BaseSubActivity {

	View addressLayout;
	private TextView addressText;
	private BaiduMap baiduMap;
	private MapView mapView;
	private Animation addressAnimation;
	/** Set when the screen picks the current location rather than showing a given one. */
	boolean isPicking;
	LocationBean currentLocation;
	private ServiceConnection serviceConnection;

	@Override
	protected int cancelNotifications() {
		return R.layout.activity_baidumap;
	}

	@Override
	protected void adjustDisplayDensity() {
		mapView = ((IncludeMapView) findViewById(R.id.include_map_view)).getMapView();
		baiduMap = mapView.getMap();
		addressLayout = findViewById(R.id.ll_address);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressAnimation = AnimationUtils.loadAnimation(this, R.anim.maps_slide_in_from_bottom);
		addressLayout.setOnClickListener(new MapAnimationClickListener(this, addressAnimation));
		baiduMap.setOnMarkerClickListener(new MarkerAnimationListener(this, addressAnimation));

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
		ReportBean report = (ReportBean) intent.getSerializableExtra(ReportBean.class.getSimpleName());
		if (report != null) {
			showLocation(report.getLatitude(), report.getLongitude(), report.getAddress());
		} else if (intent.hasExtra("latitude")) {
			showLocation(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0),
					intent.getStringExtra("address"));
		} else {
			isPicking = true;
			serviceConnection = new PickLocationConnection();
			bindService(new Intent(this, RecordLocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
		findViewById(R.id.title_right).setVisibility(isPicking ? View.VISIBLE : View.GONE);
	}

	void showLocation(double latitude, double longitude, String address) {
		LatLng point = new LatLng(latitude, longitude);
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		addressText.setText(address);
		addressLayout.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
	}

	/** 发送: hands the current location back to the screen that asked for it. */
	@Override
	protected void onSubmit() {
		if (currentLocation == null) {
			showToast("未获取到当前位置");
			return;
		}
		Intent data = new Intent();
		data.putExtra("latitude", currentLocation.getLatitude());
		data.putExtra("longitude", currentLocation.getLongitude());
		data.putExtra("address", currentLocation.getAddress());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	private class PickLocationConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LocationService locationService = LocationService.LocationServiceStub.asInterface(service);
			try {
				currentLocation = locationService == null ? null : locationService.getLastKnownLocation();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (currentLocation == null) {
				showToast("未获取到当前位置");
			} else {
				showLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAddress());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
}
