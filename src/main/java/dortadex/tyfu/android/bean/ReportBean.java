/*
 * Holds one posted report as a serializable bean: author, content, pictures, voice and link
 * attachments, location, praise and comment data, and status flags. Most members are plain
 * accessors. A few derive display values: getZanDrawable and getZanColor come from praised,
 * getDistanceString comes from distance with address as the fallback, getLinksize formats linksize
 * through FormatUtils, and isClosed comes from isclose.
 */
package dortadex.tyfu.android.bean;

import dortadex.tyfu.android.huanxin.util.FormatUtils;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportBean implements Serializable {

	private static final long serialVersionUID = 2408390151461552572L;


	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public AvatarBean getMemberAvatar() {
		return memberAvatar;
	}

	public void setMemberAvatar(AvatarBean memberAvatar) {
		this.memberAvatar = memberAvatar;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}
	
	/**
	 * Picks the praise icon resource id from the app's R class according to praised.
	 */
	public int getZanDrawable() {
		return (praised? R.drawable.ic_praise : R.drawable.ic_unpraise);
	}
	
	/**
	 * Both values are ARGB ints whose leading ff byte is full alpha, so the result can be used
	 * directly as an opaque colour.
	 */
	public int getZanColor() {
		return (praised? 0xfff46533 : 0xff999999);
	}

	/**
	 * When praiseMembers is null, a new empty list is returned but not stored, so anything added
	 * to it is lost. To change the stored list, call setPraiseMembers first.
	 */
	public List<Comment> getPraiseMembers() {
		return (praiseMembers == null ? new ArrayList<Comment>() : praiseMembers);
	}

	public void setPraiseMembers(List<Comment> praiseMembers) {
		this.praiseMembers = praiseMembers;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public ArrayList<AvatarBean> getPicture() {
		return picture;
	}

	public void setPicture(ArrayList<AvatarBean> picture) {
		this.picture = picture;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}	
	
	/**
	 * Treats distance as metres. Above 1000 it rounds to one decimal of a kilometre: 2345 becomes
	 * 2345/1000*10 = 23.45, rounds to 23, is divided by 10 to give 2.3, and shows as "2.3公里".
	 * Below 50 it returns the fixed text "50米以内". From 50 to 1000 inclusive it prints the float as
	 * is, so 500 shows as "500.0米". A null or non-numeric distance throws inside the try, and the
	 * method returns address instead, which may itself be null.
	 */
	public String getDistanceString() {
		String result;
		try {
			float dis = Float.parseFloat(this.distance);
			if(dis > 1000) {
				float km = Math.round(dis / 1000d * 10d) / 10f;
				result = km + "公里";
			} else if (dis < 50) {
				result = "50米以内";
			}else {
				result = dis + "米";
			}
		} catch (Exception e) {
			result = this.address;
		}
		return result;
	}

	/**
	 * The getter returns linksize passed through FormatUtils.FormetFileSize, but setLinksize
	 * stores the raw value. The two are therefore not symmetric, and toString shows the raw value.
	 */
	public String getLinksize() {
		return FormatUtils.FormetFileSize(linksize);
	}

	public void setLinksize(String linksize) {
		this.linksize = linksize;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public String getVoicesize() {
		return voicesize;
	}

	public void setVoicesize(String voicesize) {
		this.voicesize = voicesize;
	}

	public ArrayList<Comment> getCommentBeans() {
		return commentBeans;
	}

	public void setCommentBeans(ArrayList<Comment> commentBeans) {
		this.commentBeans = commentBeans;
	}

	private String topicId;
	
	/** 发送消息的周边居民的id */
	private String memberId;
	/** 发送消息的周边居民的姓名 */
	private String memberName;
	/** 发送消息的居民的头像 */
	private AvatarBean memberAvatar;
	/** 内容 */
	private String content;
	/** 图片集合 */
	private ArrayList<AvatarBean> picture;
	
	/** 创建时间 */
	private String createdAt;
	
	/**
	 * Also used as the fallback text of getDistanceString when distance cannot be parsed.
	 */
	private String address;
	
	private String voiceurl;
	private String voicesize;
	private String linkurl;
	private String linksize;
	
	/** 是否给该条消息点过赞 */
	private boolean praised;
	/** 点消息赞的数量 */
	private int praiseCount;
	/** 消息评论的数量 */
	private int commentCount;
	/** 点消息赞的成员集合 */
	private List<Comment> praiseMembers;
	/** 距离，单位米 */
	private String distance;
	
	/** 消息评论的集合 */
	private ArrayList<Comment> commentBeans;
	
	/**
	 * Coordinates read by createLatLng; both stay 0 until set.
	 */
	private double latitude;
	private double longitude;
	
	private int warnLevel;
	/**
	 * Read by isClosed, which treats only the value 1 as closed.
	 */
	private int isclose;
	
	private float voiceDurationTime;
	
	/** 列表时显示的第一个图片 */
	private String firstPicUrl;
	
	private int address_type;
	public int getAddress_type() {
		return address_type;
	}

	public void setAddress_type(int address_type) {
		this.address_type = address_type;
	}

	private int substatus;
	
	private int contype;
	private String tname;// 舆情信息名字
	
	

	public int getSubstatus() {
		return substatus;
	}

	public void setSubstatus(int substatus) {
		this.substatus = substatus;
	}

	public int getContype() {
		return contype;
	}

	public void setContype(int contype) {
		this.contype = contype;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public float getVoiceDurationTime() {
		return voiceDurationTime;
	}

	public void setVoiceDurationTime(float voiceDurationTime) {
		this.voiceDurationTime = voiceDurationTime;
	}

	
	
	public String getFirstPicUrl() {
		return firstPicUrl;
	}

	public void setFirstPicUrl(String firstPicUrl) {
		this.firstPicUrl = firstPicUrl;
	}

	public int getWarnLevel() {
		return warnLevel;
	}

	public void setWarnLevel(int warnLevel) {
		this.warnLevel = warnLevel;
	}

	public int getIsclose() {
		return isclose;
	}

	public void setIsclose(int isclose) {
		this.isclose = isclose;
	}

	/**
	 * Only exactly 1 counts as closed; 0, 2 or any other value returns false.
	 */
	public boolean isClosed() {
		return (isclose == 1);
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
	 * Builds a new Baidu LatLng from latitude and longitude on each call, so later setter calls do
	 * not change one already returned.
	 */
	public LatLng createLatLng() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Lists most fields but not substatus, contype or tname. The picture, comment and praise lists
	 * print through their own toString.
	 */
	@Override
	public String toString() {
		return "MyReportBean [topicId=" + topicId + ", memberId=" + memberId
				+ ", memberName=" + memberName + ", memberAvatar="
				+ memberAvatar + ", content=" + content + ", picture="
				+ picture + ", createdAt=" + createdAt + ", address="
				+ address + ", voiceurl=" + voiceurl + ", voicesize="
				+ voicesize + ", linkurl=" + linkurl + ", linksize=" + linksize
				+ ", praised=" + praised + ", praiseCount=" + praiseCount
				+ ", commentCount=" + commentCount + ", praiseMembers="
				+ praiseMembers + ", distance=" + distance + ", commentBeans="
				+ commentBeans + ", latitude=" + latitude + ", longitude="
				+ longitude + ", warnLevel=" + warnLevel + ", isclose="
				+ isclose + ", voiceDurationTime=" + voiceDurationTime
				+ ", firstPicUrl=" + firstPicUrl + ", address_type="
				+ address_type + "]";
	}

}
