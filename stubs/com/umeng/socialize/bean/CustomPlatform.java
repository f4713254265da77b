// Stand-in for the Umeng share SDK's CustomPlatform: an extra entry of the share panel, with its
// label, icon and click listener (k). No panel is shown, so only the listener the app sets is there.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public SocializeListeners.OnSnsPlatformClickListener k;

    public CustomPlatform(String name, int icon) {
    }
}
