// Stand-in for the Umeng share SDK's sign-in handler of one platform. The platforms' sign-in is
// not rebuilt: a handler is only kept (by the config's setSsoHandler), starts no sign-in, and has
// no result to take in authorizeCallBack.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSsoHandler {
    /** Request codes start here, one per platform. */
    private static final int REQUEST_CODE_BASE = 5650;

    private final SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public int getRequestCode() {
        return REQUEST_CODE_BASE + getPlatform().ordinal();
    }

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
