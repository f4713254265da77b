// Stand-in for the Umeng share SDK's TencentWbShareContent: the content shared by Tencent Weibo.
package com.umeng.socialize.media;

public class TencentWbShareContent extends SimpleShareContent {
}
