// Stand-in for the Umeng share SDK's settings holder (named n by the app): u is the app key.
package com.umeng.socialize.common;

public class n {
    public static String u;
}
