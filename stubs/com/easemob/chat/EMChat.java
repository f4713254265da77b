// Stand-in for the Easemob chat SDK's entry point (com.easemob.chat.EMChat); the SDK is not served.
package com.easemob.chat;

import android.content.Context;

/**
 * Sets the SDK up once per process. The stand-in keeps everything in memory, so there is nothing
 * to set up.
 */
public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
