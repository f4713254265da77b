package dortadex.tyfu.android.service;

import android.os.Parcel;
import android.os.Parcelable;

class LocationBeanCreator implements Parcelable.Creator<LocationBean> {

	@Override
	public LocationBean createFromParcel(Parcel source) {
		LocationBean bean = new LocationBean();
		bean.readFromParcel(source);
		return bean;
	}

	@Override
	public LocationBean[] newArray(int size) {
		return new LocationBean[size];
	}
}
