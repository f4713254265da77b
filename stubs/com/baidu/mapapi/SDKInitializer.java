// Stand-in for the Baidu map SDK's SDKInitializer (the map SDK is not served; see README).
// The stand-ins draw no map and load no data, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context appContext) {
    }
}
