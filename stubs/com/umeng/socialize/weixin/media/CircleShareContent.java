// Stand-in for the Umeng share SDK's CircleShareContent: the content shared by the WeChat circle.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class CircleShareContent extends SimpleShareContent {
}
