// Stand-in for the Easemob chat SDK's logger (com.easemob.util.EMLog); the SDK is not served.
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
