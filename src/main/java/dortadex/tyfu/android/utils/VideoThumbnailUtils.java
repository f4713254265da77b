package dortadex.tyfu.android.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.core.ThreadPoolManager;

/**
 * Makes a video's first frame the background of an ImageView. The video is named by the view's
 * tag: a local file path, or else a server address relative to the base URL. The frame is taken
 * off the main thread, and set only if the tag still names the same video (list rows are reused).
 */
public class VideoThumbnailUtils {

	public static void createVideoThumbnail(final ImageView view) {
		final Object tag = view.getTag();
		if (!(tag instanceof String) || ((String) tag).length() == 0) {
			return;
		}
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getFrame((String) tag);
				if (bitmap == null) {
					return;
				}
				view.post(new Runnable() {
					@Override
					public void run() {
						if (tag.equals(view.getTag())) {
							view.setBackgroundDrawable(new BitmapDrawable(
									DortadexApp.getApp().getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	static Bitmap getFrame(String video) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (new File(video).exists()) {
				retriever.setDataSource(video);
			} else {
				retriever.setDataSource(AppConstants.getAbsoluteUrl(video), new HashMap<String, String>());
			}
			return retriever.getFrameAtTime();
		} catch (Exception e) {
			AppLog.w("no thumbnail for " + video + ": " + e);
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
