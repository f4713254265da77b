// Stand-in for the Umeng share SDK's per-platform share content: text, title, link and image.
package com.umeng.socialize.media;

public class SimpleShareContent {
    private String shareContent;
    private String title;
    private String appWebSite;
    private String targetUrl;
    private UMImage shareImage;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppWebSite() {
        return appWebSite;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public UMImage getShareImage() {
        return shareImage;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
