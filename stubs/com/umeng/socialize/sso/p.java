// Stand-in for the Umeng share SDK's SMS handler (named p by the app).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class p extends UMSsoHandler {
    public p() {
        super(SHARE_MEDIA.SMS);
    }
}
