/*
 * Rebuilds ImgBean objects from a Parcel, reading name, path and url in that order, which must
 * match the order they were written.
 */
package dortadex.tyfu.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ImgBeanCreator implements Parcelable.Creator<ImgBean> {

	@Override
	public ImgBean[] newArray(int size) {
		return new ImgBean[size];
	}

	@Override
	public ImgBean createFromParcel(Parcel source) {
		ImgBean imgBean = new ImgBean();
		imgBean.name = source.readString();
		imgBean.path = source.readString();
		imgBean.url = source.readString();
		return imgBean;
	}
}
