// Stand-in for the Umeng share SDK's QZoneShareContent: the content shared by Qzone.
package com.umeng.socialize.media;

public class QZoneShareContent extends SimpleShareContent {
}
