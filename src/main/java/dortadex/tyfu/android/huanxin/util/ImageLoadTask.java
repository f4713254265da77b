/*
 * Loads a chat image thumbnail off the UI thread and binds it to an ImageView: the background step
 * unpacks seven arguments and decodes, and the UI step shows, caches and makes the image
 * clickable. Package-private fields keep those arguments for ImageClickListener and
 * MessageFetchRunnable.
 */
package dortadex.tyfu.android.huanxin.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ImageLoadTask extends AsyncTask<Object, Void, Object> {
	Activity activity;
	private ImageView imageView = null;
	String localFilePath = null;
	String thumbnailPath = null;
	String remotePath = null;
	EMMessage message = null;
	EMMessage.ChatType chatType;


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... args) {
		return decodeInBackground(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap newBitmap = (Bitmap) result;
		showBitmap(newBitmap);
	}

	protected Bitmap decodeInBackground(Object... args) {
		// Callers must pass, in this order: thumbnail path, local file path, remote path, chat
		// type, ImageView, Activity, message.
		thumbnailPath = (String) args[0];
		localFilePath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];

		Bitmap bitmap = null;

		if (new File(thumbnailPath).exists()) {
			// Images are scaled to fit 160 by 160; when the thumbnail is missing, the original
			// file is used only for messages this user sent.
			bitmap = ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
		} else if (message.direct == EMMessage.Direct.SEND) {
			bitmap = ImageUtils.decodeScaleImage(localFilePath, 160, 160);
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			 ImageCache.getInstance().put(thumbnailPath,bitmap);
			imageView.setClickable(true);
			imageView.setTag(thumbnailPath);
			imageView.setOnClickListener(new ImageClickListener(this));

		} else {
			// Without a bitmap, a failed message is fetched again on a new thread, but only while
			// the network is connected.
			if (message.status == EMMessage.Status.FAIL) {
				if (ChatUtils.isNetWorkConnected(activity)) {
					new Thread(new MessageFetchRunnable(this)).start();
				}
			}
		}

	}

}
