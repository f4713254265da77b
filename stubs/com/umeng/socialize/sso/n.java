// Stand-in for the Umeng share SDK's Sina Weibo handler (named n by the app).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class n extends UMSsoHandler {
    public n() {
        super(SHARE_MEDIA.SINA);
    }
}
