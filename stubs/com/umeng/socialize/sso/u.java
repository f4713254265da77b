// Stand-in for the Umeng share SDK's QQ handler (named u by the app).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class u extends UMSsoHandler {
    final String appId;
    final String appKey;

    public u(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QQ);
        this.appId = appId;
        this.appKey = appKey;
    }
}
