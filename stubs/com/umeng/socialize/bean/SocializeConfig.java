// Stand-in for the Umeng share SDK's configuration: the platforms offered, the custom entries,
// the sign-in handlers added with addToSocialSDK and whether toasts are shown.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private static final List<UMSsoHandler> ADDED_HANDLERS = new ArrayList<UMSsoHandler>();

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
    private boolean toastShown = true;

    public static void addHandler(UMSsoHandler handler) {
        ADDED_HANDLERS.add(handler);
    }

    public static List<UMSsoHandler> getAddedHandlers() {
        return new ArrayList<UMSsoHandler>(ADDED_HANDLERS);
    }

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }

    public void addCustomPlatform(CustomPlatform platform) {
        customPlatforms.add(platform);
    }

    public List<CustomPlatform> getCustomPlatforms() {
        return new ArrayList<CustomPlatform>(customPlatforms);
    }

    /** A handler replaces the one with the same request code. */
    public void setSsoHandler(UMSsoHandler handler) {
        UMSsoHandler old = getSsoHandler(handler.getRequestCode());
        if (old != null) {
            ssoHandlers.remove(old);
        }
        ssoHandlers.add(handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public void closeToast() {
        toastShown = false;
    }

    public boolean isToastShown() {
        return toastShown;
    }
}
