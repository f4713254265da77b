// Stand-in for the Umeng share SDK's CustomPlatform: an extra entry of the share panel, with its
// label, icon and click listener (k).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public final String name;
    public final int icon;
    public SocializeListeners.OnSnsPlatformClickListener k;

    public CustomPlatform(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
