// Stand-in for the Umeng share SDK's settings holder: APPKEY is the app key.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;
}
