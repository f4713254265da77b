package dortadex.tyfu.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.bean.LocationRecordBean;
import dortadex.tyfu.android.database.dao.LocationDao;
import dortadex.tyfu.android.socket.ThreadPool;
import dortadex.tyfu.android.ui.fragment.LocationFragment;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records the device's positions from Android's location service while the user is logged in:
 * each one is kept in the location database for SendLocationService to send over the socket,
 * broadcast to the map tab, and handed to the screens that bind here (LocationService).
 */
public class RecordLocationService extends Service implements LocationListener {

	public static final String TAG = RecordLocationService.class.getSimpleName();
	/** Position request interval, in milliseconds. */
	private static final long MIN_TIME = 30 * 1000L;
	/** The location types a record carries: satellite or network position. */
	private static final int LOC_TYPE_GPS = 61;
	private static final int LOC_TYPE_NETWORK = 161;

	private LocationManager locationManager;
	private volatile LocationBean lastLocation;

	private final LocationService.LocationServiceStub binder = new LocationService.LocationServiceStub() {
		@Override
		public LocationBean getLastKnownLocation() {
			return lastLocation;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceLogUtils.write2RecordLocationFile(TAG, "onCreate");
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			// the passive provider hands on the other providers' fixes: each would be recorded twice
			if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				continue;
			}
			try {
				locationManager.requestLocationUpdates(provider, MIN_TIME, 0, this, Looper.getMainLooper());
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && lastLocation == null) {
					lastLocation = toLocationBean(last);
				}
			} catch (SecurityException e) {
				ServiceLogUtils.write2RecordLocationFile(TAG, "no location permission: " + e.getMessage());
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		ServiceLogUtils.write2RecordLocationFile(TAG, "onDestroy");
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		ServiceLogUtils.write2RecordLocationFile(TAG, "onLocationChanged:" + location);
		final LocationBean bean = toLocationBean(location);
		lastLocation = bean;
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				fillAddress(bean);
			}
		});

		Intent broadcast = new Intent(LocationFragment.LocalLocationReceiver.ACTION_LOCATION);
		broadcast.putExtra(LocationFragment.KEY_LATITUDE, location.getLatitude());
		broadcast.putExtra(LocationFragment.KEY_LONGITUDE, location.getLongitude());
		broadcast.putExtra(LocationFragment.KEY_ACCURACY, location.getAccuracy());
		sendBroadcast(broadcast);

		LocationRecordBean record = new LocationRecordBean();
		record.setUserId(AppPreferences.getInstance().getProcessString(AppPreferences.ACCOUNT_ID_KEY, ""));
		record.setSigntime(DateTimeUtils.formatDateTime(new Date(location.getTime())));
		record.setLatitude(location.getLatitude());
		record.setLongitude(location.getLongitude());
		record.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? LOC_TYPE_GPS : LOC_TYPE_NETWORK);
		record.setRadius(location.getAccuracy());
		record.setRequestTime(location.getTime());
		record.setResponseTime(System.currentTimeMillis());
		record.setSpeed(location.getSpeed());
		record.setStatus(0);
		record.setBattery(getBatteryLevel());
		record.setNetworkType(getNetworkType());
		LocationDao.getInstance(getApplicationContext()).insert(record);

		Intent send = new Intent(this, SendLocationService.class);
		send.putExtra("LOCATION_STATUS", 0);
		startService(send);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private static LocationBean toLocationBean(Location location) {
		LocationBean bean = new LocationBean();
		bean.setLatitude(location.getLatitude());
		bean.setLongitude(location.getLongitude());
		return bean;
	}

	private void fillAddress(LocationBean bean) {
		try {
			List<Address> addresses = new Geocoder(this, Locale.getDefault())
					.getFromLocation(bean.getLatitude(), bean.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return;
			}
			Address address = addresses.get(0);
			bean.setCountry(String.valueOf(address.getCountryName()));
			bean.setProvince(String.valueOf(address.getAdminArea()));
			bean.setCity(String.valueOf(address.getLocality()));
			bean.setDistrict(String.valueOf(address.getSubLocality()));
			bean.setStreet(String.valueOf(address.getThoroughfare()));
			bean.setAddress(String.valueOf(address.getAddressLine(0)));
		} catch (Exception e) {
			ServiceLogUtils.write2RecordLocationFile(TAG, "no address: " + e.getMessage());
		}
	}

	private int getBatteryLevel() {
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}

	private String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return AppConstants.NETWORK_WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_LTE:
			return AppConstants.NETWORK_4G;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return AppConstants.NETWORK_2G;
		default:
			return AppConstants.NETWORK_3G;
		}
	}
}
