/*
 * Describes one share option: an int id, a display name, a drawable resource id and the
 * SHARE_MEDIA value the option maps to. All four are set in the constructor and can be changed
 * later through setters. Unlike the bean classes beside it, it is not Serializable.
 */
package dortadex.tyfu.android.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

@Deprecated
public class ShareTarget {
    private int id;
    private String name;
    private int drawableId;
    private SHARE_MEDIA share_MEDIA;
    
    public ShareTarget(int id, String name, int drawableId, SHARE_MEDIA share_MEDIA) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
        this.share_MEDIA = share_MEDIA;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public SHARE_MEDIA getShare_MEDIA() {
        return share_MEDIA;
    }

    public void setShare_MEDIA(SHARE_MEDIA share_MEDIA) {
        this.share_MEDIA = share_MEDIA;
    }
    
}
