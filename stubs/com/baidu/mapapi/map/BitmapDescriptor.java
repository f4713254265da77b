// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon image for markers. Only an icon made
// from a view holds a bitmap (recycle frees it); no asset or resource is loaded, as nothing draws.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
