// Stand-in for the Umeng share SDK's email handler (named b_2 by the app).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class b_2 extends UMSsoHandler {
    public b_2() {
        super(SHARE_MEDIA.EMAIL);
    }
}
