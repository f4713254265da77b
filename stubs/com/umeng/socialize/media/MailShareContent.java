// Stand-in for the Umeng share SDK's MailShareContent: the content shared by email.
package com.umeng.socialize.media;

public class MailShareContent extends SimpleShareContent {
}
