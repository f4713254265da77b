package dortadex.tyfu.android.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dortadex.tyfu.android.AppConstants;

import java.io.Serializable;

/**
 * An image in two sizes: the server gives paths relative to the base url under "original" and
 * "small". A local image holds the same file url in both and is shown as it is.
 */
public class AvatarBean implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private String original;
	private String small;
	private boolean localImage;

	public AvatarBean() {
	}

	public AvatarBean(String url, boolean localImage) {
		this.original = url;
		this.small = url;
		this.localImage = localImage;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public boolean isLocalImage() {
		return localImage;
	}

	public void setLocalImage(boolean localImage) {
		this.localImage = localImage;
	}

	public String findOriginalUrl() {
		return localImage ? original : AppConstants.getAbsoluteUrl(original);
	}

	/**
	 * Falls back to the original when no small copy is given.
	 */
	public String findSmallUrl() {
		String url = TextUtils.isEmpty(small) ? original : small;
		return localImage ? url : AppConstants.getAbsoluteUrl(url);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AvatarBean)) {
			return false;
		}
		AvatarBean other = (AvatarBean) o;
		return TextUtils.equals(original, other.original) && TextUtils.equals(small, other.small);
	}

	@Override
	public int hashCode() {
		return (original == null ? 0 : original.hashCode()) * 31 + (small == null ? 0 : small.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(original);
		dest.writeString(small);
		dest.writeInt(localImage ? 1 : 0);
	}

	public static final Parcelable.Creator<AvatarBean> CREATOR = new Parcelable.Creator<AvatarBean>() {

		@Override
		public AvatarBean createFromParcel(Parcel source) {
			AvatarBean bean = new AvatarBean();
			bean.original = source.readString();
			bean.small = source.readString();
			bean.localImage = source.readInt() == 1;
			return bean;
		}

		@Override
		public AvatarBean[] newArray(int size) {
			return new AvatarBean[size];
		}
	};
}
