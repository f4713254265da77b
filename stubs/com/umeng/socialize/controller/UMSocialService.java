// Stand-in for the Umeng share SDK's share service. The share service (its servers, the other
// apps' sign-in and the share panel) is not rebuilt: this keeps the share text and link it is
// given, and every share reports to its listeners that it was not sent (NOT_SENT, never 200).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** The status code of a share that was not sent. */
    public static final int NOT_SENT = 40000;

    private final SocializeEntity entity = new SocializeEntity();
    private final SocializeConfig config = new SocializeConfig();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

    UMSocialService() {
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        entity.setShareContent(content);
    }

    public void setAppWebSite(String url) {
        entity.setAppWebSite(url);
    }

    public void setShareMedia(UMImage image) {
    }

    public void setShareMedia(SimpleShareContent content) {
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    /** Reports to the registered listeners and to the given one that nothing was sent. */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        List<SocializeListeners.SnsPostListener> all = new ArrayList<SocializeListeners.SnsPostListener>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        for (SocializeListeners.SnsPostListener each : all) {
            each.onStart();
        }
        for (SocializeListeners.SnsPostListener each : all) {
            each.onComplete(platform, NOT_SENT, entity);
        }
    }

    /** No panel is shown and no platform chosen: the listener hears that nothing was sent. */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(null, NOT_SENT, entity);
        }
    }
}
