// Stand-in for the Umeng share SDK's QQ handler (named u by the app).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class u extends UMSsoHandler {
    public u(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QQ);
    }
}
