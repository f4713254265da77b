// Stand-in for the Umeng share SDK's configuration. No share panel or toast is shown, so the
// platforms offered, the custom entries and the toast setting are taken and not kept; only the
// sign-in handlers given to setSsoHandler are, by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    public void removePlatform(SHARE_MEDIA... removed) {
    }

    public void addCustomPlatform(CustomPlatform platform) {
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
    }
}
