// Stand-in for the Umeng share SDK's SocializeEntity: what a share service was given to share.
// The share text and link are kept; images and per-platform content are taken and not kept.
package com.umeng.socialize.bean;

public class SocializeEntity {
    String shareContent;
    String appWebSite;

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
}
