// Stand-in for the Umeng share SDK's Qzone handler (named e_2 by the app).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class e_2 extends UMSsoHandler {
    public e_2(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE);
    }
}
