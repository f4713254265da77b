// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon image for markers.
// An asset or resource is loaded on first use, through the context given to SDKInitializer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final String assetName;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, String assetName, int resourceId) {
        this.bitmap = bitmap;
        this.assetName = assetName;
        this.resourceId = resourceId;
    }

    /** The image, or null when it cannot be loaded. */
    public Bitmap getBitmap() {
        Context context = SDKInitializer.getContext();
        if (bitmap == null && context != null) {
            if (assetName != null) {
                try {
                    InputStream in = context.getAssets().open(assetName);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
            } else if (resourceId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
