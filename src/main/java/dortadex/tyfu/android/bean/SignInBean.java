/*
 * Holds one person's sign-in state: avatar, user id, name, phone, status, position and sign data.
 * It is built either empty or from a UserInfo. realname is kept non-null by its initializer and
 * setter so that compareTo can sort by name. getRealNamePinYin fills in the pinyin form through
 * PinyinUtils while that field is null, and getSigntypeInt and createLatLng turn the stored sign
 * type and coordinates into an int and a Baidu LatLng.
 */
package dortadex.tyfu.android.bean;

import android.text.TextUtils;

import dortadex.tyfu.android.utils.PinyinUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class SignInBean implements Serializable, Comparable<SignInBean> {

	private static final long serialVersionUID = 8649352129785948970L;

	public SignInBean() {
	}

	/**
	 * Copies fields from userInfo and fills the rest with fixed values. posval is 0 and signtime
	 * and signtype are "". realname is assigned through setRealname, so a null from userInfo
	 * becomes "".
	 */
	public SignInBean(UserInfo userInfo) {
		super();
		this.avatar = userInfo.getAvatar();
		this.f_user_id = userInfo.getF_user_id();
		setRealname(userInfo.getRealname());
		this.telephone = userInfo.getTelephone();
		this.status = userInfo.getStatus();
		this.posval = 0;
		this.longitude = userInfo.getLongitude();
		this.latitude = userInfo.getLatitude();
		this.signtime = "";
		this.signtype = "";
		this.realNamePinYin = "";// 真实姓名拼音
	}

	public AvatarBean getAvatar() {
		return avatar;
	}

	public void setAvatar(AvatarBean avatar) {
		this.avatar = avatar;
	}

	public String getF_user_id() {
		return f_user_id;
	}

	public void setF_user_id(String f_user_id) {
		this.f_user_id = f_user_id;
	}

	public String getRealname() {
		return realname;
	}

	/**
	 * Turns null into "", so realname is non-null after this call; compareTo relies on this when
	 * it calls realname.compareTo.
	 */
	public void setRealname(String realname) {
		this.realname = realname == null ? "" : realname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPosval() {
		return posval;
	}

	public void setPosval(int posval) {
		this.posval = posval;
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

	public String getSigntime() {
		return signtime;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}

	public double getDrange() {
		return drange;
	}

	public void setDrange(double drange) {
		this.drange = drange;
	}

	public String getSigntype() {
		return signtype;
	}

	public void setSigntype(String signtype) {
		this.signtype = signtype;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * Computes the pinyin only while the cached field is null: an empty realname caches "",
	 * otherwise the result of PinyinUtils.getPingYin(realname) is stored. Any non-null value,
	 * including "", is returned as is. After changing realname, call setRealNamePinYin(null) to
	 * force a recompute.
	 */
	public String getRealNamePinYin() {
		if (realNamePinYin == null) {
			if (TextUtils.isEmpty(realname)) {
				this.realNamePinYin = "";
			} else {
				this.realNamePinYin = PinyinUtils.getPingYin(realname);
			}
		}
		return realNamePinYin;
	}

	public void setRealNamePinYin(String realNamePinYin) {
		this.realNamePinYin = realNamePinYin;
	}

	private AvatarBean avatar;
	private String f_user_id;
	/**
	 * Starts as "" rather than null, so compareTo works on a bean made with the no-argument
	 * constructor.
	 */
	private String realname = "";
	private String telephone;
	/** 手机当前的状态 */
	private int status;
	private int posval;
	private double longitude;
	private double latitude;
	private String signtime;
	/**
	 * Starts at -1 rather than 0, so a bean whose range was never set reads -1.
	 */
	private double drange = -1.d;
	private String signtype;
	private double speed;
	private String realNamePinYin;// 真实姓名拼音

	@Override
	public String toString() {
		return "HeaderBean [avatar=" + avatar + ", f_user_id=" + f_user_id
				+ ", realname=" + realname + ", telephone=" + telephone
				+ ", status=" + status + ", posval=" + posval + ", longitude="
				+ longitude + ", latitude=" + latitude + ", signtime="
				+ signtime + ", drange=" + drange + ", signtype=" + signtype
				+ ", speed=" + speed +", realNamePinYin=" + realNamePinYin + "]";
	}

	/**
	 * Orders by String.compareTo on realname, which compares UTF-16 code units, so Chinese names
	 * do not come out in pinyin order. another must not be null.
	 */
	@Override
	public int compareTo(SignInBean another) {
		return realname.compareTo(another.realname);
	}
	
	
	/**
	 * A null or empty signtype gives 0, "wifi" gives 161, and digits parse directly, so "61" gives
	 * 61. Any other text prints the stack trace and returns 0.
	 */
	public int getSigntypeInt() {
		int signType = 0;
		if(!TextUtils.isEmpty(signtype)) {
			if(signtype.equals("wifi")) {
				signType = 161;
			} else {
				try {
					signType = Integer.parseInt(signtype);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return signType;
	}
	
	/**
	 * Builds a new LatLng from latitude and longitude on each call, so later setter calls do not
	 * change one already returned.
	 */
	public LatLng createLatLng() {
		return new LatLng(latitude, longitude);
	}
}
