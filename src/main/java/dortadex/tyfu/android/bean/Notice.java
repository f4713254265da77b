/*
 * Holds one notice with its title, time, sender, recipients and content. Notices sort newest first
 * by their optime string, with the id breaking ties. The fields are public and are also reachable
 * through getters and setters.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class Notice implements Serializable, Comparable<Notice> {
    private static final long serialVersionUID = 563159882182679405L;
    
    public String id;
    public String title;
    /**
     * Kept as a string, so compareTo orders these values by plain string comparison; times sort in
     * time order only when every value uses the same fixed-width format.
     */
    public String optime;
    public String sendusername;
    public String senduserphoto;
    public String recvdeptnames;
    public String recvusernames;
    public String content;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOptime() {
        return optime;
    }

    public void setOptime(String optime) {
        this.optime = optime;
    }

    public String getSendusername() {
        return sendusername;
    }

    public void setSendusername(String sendusername) {
        this.sendusername = sendusername;
    }

    public String getSenduserphoto() {
        return senduserphoto;
    }

    public void setSenduserphoto(String senduserphoto) {
        this.senduserphoto = senduserphoto;
    }

    public String getRecvdeptnames() {
        return recvdeptnames;
    }

    public void setRecvdeptnames(String recvdeptnames) {
        this.recvdeptnames = recvdeptnames;
    }

    public String getRecvusernames() {
        return recvusernames;
    }

    public void setRecvusernames(String recvusernames) {
        this.recvusernames = recvusernames;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Compares optime strings first and falls back to ids only when the times are equal, then
     * negates the result so sorting puts later notices first. Both notices need a non-null optime,
     * and a non-null id when times tie. Example: with equal optime and ids "a" and "b",
     * "a".compareTo("b") is negative, and negating it makes "b" sort before "a".
     */
    @Override
    public int compareTo(Notice another) {
        int ret = this.optime.compareTo(another.optime);
        if (ret == 0) {
            ret = id.compareTo(another.id);
        }
        return -ret;//倒序
    }
}
