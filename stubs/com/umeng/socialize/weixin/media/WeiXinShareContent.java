// Stand-in for the Umeng share SDK's WeiXinShareContent: the content shared by WeChat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class WeiXinShareContent extends SimpleShareContent {
}
