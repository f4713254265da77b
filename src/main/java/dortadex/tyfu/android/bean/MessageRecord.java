/*
 * Holds one message record. It records who it belongs to, what kind of content it has and the
 * content itself, plus an optional location, uploaded resources, a voice length and whether the
 * local side sent or received it. The class has only plain fields with getters and setters. No
 * method checks, converts or derives any value, so callers must keep related fields consistent
 * themselves.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class MessageRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String id;
    private String userId;
    // 记录内容类型
    private String contentType;
    // 发送的内容
    private String content;
    /**
     * The address text sits beside latitude and longitude, which start at -1 rather than 0, so a
     * record never given coordinates reads -1 for both.
     */
    private String address;
    // 纬度
    private double latitude = -1;
    // 经度
    private double longitude = -1;
    // 已经上传资源URL地址
    private String uploadResourceUrls;
    /**
     * Sizes of uploaded resources, kept as one string beside the URLs string; nothing here parses
     * either string or checks that they match.
     */
    private String uploadResourceSizes;
    private int level;
    // 记录语音时长
    private float voiceDurationTime;
    // 点的地型
    private int addressType;
    // 是否接收还是发送的消息记录，false表示接收，true表示发送
    private boolean send;
    /**
     * Creation date is a plain string; nothing here parses or formats it.
     */
    private String createDate;

    /**
     * Index of the chosen report type, kept next to reportTypeValue; it reads 0 when never set.
     */
    private int reportTypeIndex;
    // 选择的上报统计值
    private String reportTypeValue;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getContentType() {
        return contentType;
    }
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    
    /**
     * Returns -1 when no latitude was set.
     */
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    /**
     * Returns -1 when no longitude was set.
     */
    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public String getUploadResourceUrls() {
        return uploadResourceUrls;
    }
    public void setUploadResourceUrls(String uploadResourceUrls) {
        this.uploadResourceUrls = uploadResourceUrls;
    }
    
    public String getUploadResourceSizes() {
        return uploadResourceSizes;
    }
    public void setUploadResourceSizes(String uploadResourceSizes) {
        this.uploadResourceSizes = uploadResourceSizes;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * Stays 0 for records that were never given a voice length.
     */
    public float getVoiceDurationTime() {
        return voiceDurationTime;
    }
    public void setVoiceDurationTime(float voiceDurationTime) {
        this.voiceDurationTime = voiceDurationTime;
    }
    public int getAddressType() {
        return addressType;
    }
    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }
    /**
     * A new record reads as received until setSend(true) is called.
     */
    public boolean isSend() {
        return send;
    }
    public void setSend(boolean send) {
        this.send = send;
    }
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    
    public int getReportTypeIndex() {
        return reportTypeIndex;
    }
    public void setReportTypeIndex(int reportTypeIndex) {
        this.reportTypeIndex = reportTypeIndex;
    }
    
    public String getReportTypeValue() {
        return reportTypeValue;
    }
    public void setReportTypeValue(String reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }
}
