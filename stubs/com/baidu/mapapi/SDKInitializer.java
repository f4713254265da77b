// Stand-in for the Baidu map SDK's SDKInitializer (the map SDK is not served; see README).
// It keeps the application context, which the other stand-ins use to load assets and resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** The context given to initialize, or null before it runs. */
    public static Context getContext() {
        return context;
    }
}
