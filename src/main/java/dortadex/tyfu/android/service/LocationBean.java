/*
 * Holds one location fix: latitude and longitude plus address parts from floor up to country. It
 * can be passed between components as a Parcelable, where writeToParcel and readFromParcel must
 * handle the fields in the same order, or serialized, and it can produce a map LatLng for the same
 * point.
 */
package dortadex.tyfu.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 
 * ClassName:LocationBean 
 * @Function: 保存坐标信息实体类
 *
 */
public class LocationBean implements Parcelable,Serializable {
	// 纬度坐标
	private double latitude;
	// 经度坐标
	private double longitude;
	private String address;
	private String floor;
	private String buildingID;
	private String street;
	private String district;
	private String city;
	private String province;
	private String country;

	/**
	 * Starts every text field as empty so getters return non-null before any setter runs; the
	 * coordinates stay at 0.0.
	 */
	public LocationBean() {
		address = "";
		floor = "";
		buildingID = "";
		street = "";
		district = "";
		city = "";
		province = "";
		country = "";
	}

	LocationBean(Parcel in) {
		readFromParcel(in);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Unlike the other setters, a null or empty address is replaced with a fixed non-empty
	 * placeholder, so after this call the address is never empty.
	 */
	public void setAddress(String address) {
		this.address = (address == null || "".equals(address) ? "未知" : address);
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = (floor == null ? "" : floor);
	}

	public String getBuildingID() {
		return buildingID;
	}

	public void setBuildingID(String buildingID) {
		this.buildingID = (buildingID == null ? "" : buildingID);
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = (street == null ? "" : street);
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = (district == null ? "" : district);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = (city == null ? "" : city);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = (province == null ? "" : province);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = (country == null ? "" : country);
	}

	@Override
	public String toString() {
		return "LocationBean [latitude=" + latitude + ", longitude=" + longitude + ", address=" + address
				+ ", floor=" + floor + ", buildingID=" + buildingID + ", street=" + street + ", district="
				+ district + ", city=" + city + ", province=" + province + ", country=" + country + "]";
	}

	@Deprecated
	public String getReverseAddress() {
		// Joins the parts from smallest to largest with no separators, so floor "3F", building
		// "B2" and the rest empty give "3FB2".
		return floor + buildingID + street + district + city + province + country;
	}

	/**
	 * Builds a new map-library point from the stored coordinates on each call.
	 */
	public LatLng createLatLng() {
		return new LatLng(latitude, longitude);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(address);
		dest.writeString(floor);
		dest.writeString(buildingID);
		dest.writeString(street);
		dest.writeString(district);
		dest.writeString(city);
		dest.writeString(province);
		dest.writeString(country);
	}

	/**
	 * Reads in exactly the order writeToParcel writes, two doubles then eight strings; it assigns
	 * fields directly, so the setters' null substitutions are not applied here.
	 */
	public void readFromParcel(Parcel source) {
		latitude = source.readDouble();
		longitude = source.readDouble();
		address = source.readString();
		floor = source.readString();
		buildingID = source.readString();
		street = source.readString();
		district = source.readString();
		city = source.readString();
		province = source.readString();
		country = source.readString();
	}

	/**
	 * The Android framework looks up this field by this exact name to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<LocationBean> CREATOR = new LocationBeanCreator();
}
