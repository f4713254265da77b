// Stand-in for the Umeng share SDK's SinaShareContent: the content shared by Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends SimpleShareContent {
}
