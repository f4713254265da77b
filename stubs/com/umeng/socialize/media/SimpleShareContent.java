// Stand-in for the Umeng share SDK's per-platform share content: text, title, link and image.
// Nothing is shared, so the content is taken and not kept.
package com.umeng.socialize.media;

public class SimpleShareContent {

    public void setShareContent(String shareContent) {
    }

    public void setTitle(String title) {
    }

    public void setAppWebSite(String appWebSite) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareImage(UMImage shareImage) {
    }
}
