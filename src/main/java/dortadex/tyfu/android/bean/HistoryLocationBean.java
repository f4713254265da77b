/*
 * Holds one recorded location sample: time, coordinates, sign type, range, speed, electric value,
 * net mode and direction. The copy constructor and the accessors move values field by field.
 * createLatLng turns the coordinates into a Baidu map LatLng, and getSigntypeInt gives the string
 * sign type as a number for callers that need an int.
 */
package dortadex.tyfu.android.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class HistoryLocationBean implements Serializable {
	
	public static final int DEFAULT_INTERVAL = 60;
	
	public HistoryLocationBean () {}
	
	/**
	 * Copies all nine fields one at a time, and other must not be null. The String fields end up
	 * sharing the same objects as other, which has no effect because Java strings are immutable.
	 */
	public HistoryLocationBean (HistoryLocationBean other) {
		this.signtime = other.signtime;
		this.latitude = other.latitude;
		this.longitude = other.longitude;
		this.signtype = other.signtype;
		this.drange = other.drange;
		this.speed = other.speed;
		this.electric = other.electric;
		this.netmode = other.netmode;
		this.direction = other.direction;
	}
	
	
	public String getSigntime() {
		return signtime;
	}
	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Deprecated; getSigntypeInt reads the same field and returns its numeric form.
	 */
	@Deprecated
	public String getSigntype() {
		return signtype;
	}
	public void setSigntype(String signtype) {
		this.signtype = signtype;
	}
	public float getDrange() {
		return drange;
	}
	public void setDrange(float drange) {
		this.drange = drange;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public int getElectric() {
		return electric;
	}
	public void setElectric(int electric) {
		this.electric = electric;
	}
	public String getNetmode() {
		return netmode;
	}
	public void setNetmode(String netmode) {
		this.netmode = netmode;
	}
	public float getDirection() {
		return direction;
	}
	public void setDirection(float direction) {
		this.direction = direction;
	}
	
	private String signtime;
	private double latitude;
	private double longitude;
	private String signtype;
	private float drange;
	private float speed;
	private int electric;
	private String netmode;
	private float direction;
	
	
	@Override
	public String toString() {
		return "HistoryLocation [signtime=" + signtime + ", latitude="
				+ latitude + ", longitude=" + longitude + ", signtype="
				+ signtype + ", drange=" + drange + ", speed=" + speed
				+ ", electric=" + electric + ", netmode=" + netmode
				+ ", direction=" + direction + "]";
	}

	/**
	 * Builds a fresh LatLng from the stored latitude and longitude on each call, so later setter
	 * calls do not change a LatLng that was already returned.
	 */
	public LatLng createLatLng() {
		return new LatLng(latitude, longitude);
	}
	
	/**
	 * Maps "wifi" to 161 and parses any other value with Integer.parseInt, so "12" gives 12. A
	 * string that does not parse, such as "abc", prints the stack trace and leaves the starting
	 * value 0.
	 */
	public int getSigntypeInt() {
		int signType = 0;
		if(this.signtype.equals("wifi")) {
			signType = 161;
		} else {
			try {
				signType = Integer.parseInt(this.signtype);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return signType;
	}
	
	
}
