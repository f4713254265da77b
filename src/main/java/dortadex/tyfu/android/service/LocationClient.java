package dortadex.tyfu.android.service;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * The current position, from Android's location service: the last known fix of each enabled
 * provider, then every new fix. Each is turned into a LocationBean (with its address from the
 * Geocoder) and handed to the listener on the main thread.
 * A listener method that returns true stops the updates.
 */
public class LocationClient implements android.location.LocationListener {
	private static final long MIN_TIME = 5000;

	public interface LocationListener {
		Activity getActivity();

		boolean onLocationSuccess(LocationBean location);

		boolean onLocationFailed();
	}

	private LocationManager locationManager;
	private LocationListener listener;

	public void startLocation(LocationListener listener) {
		this.listener = listener;
		locationManager = (LocationManager) listener.getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		if (providers.isEmpty()) {
			if (listener.onLocationFailed()) {
				stopLocation();
			}
			return;
		}
		for (String provider : providers) {
			locationManager.requestLocationUpdates(provider, MIN_TIME, 0, this,
					Looper.getMainLooper());
		}
		for (String provider : providers) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
				break;
			}
		}
	}

	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		listener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener == null) {
			return;
		}
		LocationBean bean = new LocationBean();
		bean.setLatitude(location.getLatitude());
		bean.setLongitude(location.getLongitude());
		String address = null;
		try {
			if (Geocoder.isPresent()) {
				List<Address> found = new Geocoder(listener.getActivity(), Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0).getAddressLine(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bean.setAddress(address);
		if (listener.onLocationSuccess(bean)) {
			stopLocation();
		}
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
}
