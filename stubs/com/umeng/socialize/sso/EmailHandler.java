// Stand-in for the Umeng share SDK's email handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {
    public EmailHandler() {
        super(SHARE_MEDIA.EMAIL);
    }
}
