// Stand-in for the Umeng share SDK's SocializeEntity: what a share service was given to share.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class SocializeEntity {
    public final String descriptor;
    String shareContent;
    String appWebSite;
    UMImage shareImage;
    final List<SimpleShareContent> contents = new ArrayList<SimpleShareContent>();

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getAppWebSite() {
        return appWebSite;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public UMImage getShareImage() {
        return shareImage;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    /** A platform's content replaces the one of the same kind given before. */
    public void setContent(SimpleShareContent content) {
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getClass() == content.getClass()) {
                contents.set(i, content);
                return;
            }
        }
        contents.add(content);
    }

    public List<SimpleShareContent> getContents() {
        return new ArrayList<SimpleShareContent>(contents);
    }
}
