// Stand-in for the Umeng share SDK's SmsShareContent: the content shared by SMS.
package com.umeng.socialize.media;

public class SmsShareContent extends SimpleShareContent {
}
