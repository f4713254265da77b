/*
 * Deprecated model of one follower entry: a numeric id plus follower id, name and avatar strings,
 * each with a plain getter and setter.
 */
package dortadex.tyfu.android.huanxin.model;

/**
 * 关注json封装
 */
@Deprecated
public class FansItem extends BaseItem {

    private static final long serialVersionUID = -543569128774417627L;

    private int id;

    private String fansId;

    private String fansName;

    private String fansAvatar;

    /**
     * The numeric id is exposed as get_id and set_id, not getId, so code that reads or binds it
     * must use these names.
     */
    public int get_id() {
        return id;
    }

    public void set_id(int id) {
        this.id = id;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getFansAvatar() {
        return fansAvatar;
    }

    public void setFansAvatar(String fansAvatar) {
        this.fansAvatar = fansAvatar;
    }
}
