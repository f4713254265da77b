package dortadex.tyfu.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image by name, local path and url; ImgBeanCreator reads it back from a parcel.
 */
public class ImgBean implements Parcelable {

	String name;
	String path;
	String url;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as ImgBeanCreator reads: name, path, url.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<ImgBean> CREATOR = new ImgBeanCreator();
}
