// Stand-in for the Umeng share SDK's UMImage: an image to share, by URL or drawable resource.
// Nothing is shared, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resourceId) {
    }
}
