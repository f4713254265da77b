/*
 * Holds one pushed message: the user it concerns, a numeric message code, the text and three
 * integer ids. The MSG_CODE constants are code values kept as named ints. Nothing in this class
 * checks msgcode against them, so any int can be stored.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class MsgInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public static final int MSG_CODE_19 = 19;
    public static final int MSG_CODE_2 = 2;
    public static final int MSG_CODE_7 = 7;
    public static final int MSG_CODE_20 = 20;
    public static final int MSG_CODE_200 = 200;
    public static final int MSG_CODE_201 = 201;
    
    private String userId;
    /**
     * Starts at 0, which matches none of the MSG_CODE constants, so an unset code never equals a
     * named one.
     */
    private int msgcode;
    private String message;
    /**
     * artid, folderid and msgid all read 0 until set.
     */
    private int artid;
    private int folderid;
    private int msgid;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public int getMsgcode() {
        return msgcode;
    }
    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public int getArtid() {
        return artid;
    }
    public void setArtid(int artid) {
        this.artid = artid;
    }
    public int getFolderid() {
        return folderid;
    }
    public void setFolderid(int folderid) {
        this.folderid = folderid;
    }
    
    public int getMsgid() {
        return msgid;
    }
    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }
    
    
}
