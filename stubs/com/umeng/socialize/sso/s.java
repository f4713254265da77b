// Stand-in for the Umeng share SDK's Tencent Weibo handler (named s by the app).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class s extends UMSsoHandler {
    public s() {
        super(SHARE_MEDIA.TENCENT);
    }
}
