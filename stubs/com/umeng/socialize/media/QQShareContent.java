// Stand-in for the Umeng share SDK's QQShareContent: the content shared by QQ.
package com.umeng.socialize.media;

public class QQShareContent extends SimpleShareContent {
}
