/*
 * Decodes a chat image off the UI thread, then shows it and caches it under its file path. When
 * the file is missing and the message status is FAIL, it asks EMChatManager to fetch the message
 * again, but only while the network is connected.
 */
package dortadex.tyfu.android.huanxin.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import dortadex.tyfu.android.huanxin.util.ChatUtils;
import dortadex.tyfu.android.huanxin.util.ImageCache;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

class ImageLoadTask extends AsyncTask<Object, Object, Object> {

    final MessageAdapter adapter;
    private final String path;
    private final ImageView imageView;
    private final EMMessage message;

    ImageLoadTask(MessageAdapter adapter, String path, ImageView imageView, EMMessage message) {
        this.adapter = adapter;
        this.path = path;
        this.imageView = imageView;
        this.message = message;
    }
    
    @Override
    protected Object doInBackground(Object... args) {
            // The Object varargs are cast to Void[] only to fit loadImage's signature; loadImage
            // never reads them.
            return loadImage((Void[]) args);
    }
    
    @Override
    protected void onPostExecute(Object result) {
            showBitmap((Bitmap)result);
    }
    
    protected Bitmap loadImage(Void... params) {
        if (new File(path).exists()) {
            // Decoded at a scaled size of 160 by 160 rather than full resolution.
            return ImageUtils.decodeScaleImage(path, 160, 160);
        } else {
            return null;
        }
    }
    

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            // Cached before display, so later lookups by the same path can reuse this bitmap.
            ImageCache.getInstance().put(path, bitmap);
            imageView.setImageBitmap(bitmap);
        } else {
            // A null bitmap with any status other than FAIL leaves the view as it was.
            if (message.status == EMMessage.Status.FAIL) {
                if (ChatUtils.isNetWorkConnected(adapter.activity)) {
                    EMChatManager.getInstance().asyncFetchMessage(message);
                }

            }
        }
    }
}
