/*
 * Image-loading listener for an avatar's small image. It shows the loading bar when loading
 * starts, then moves on to the original image through `showOriginalImage`. It holds the display
 * options so the original loads with the same settings as the small image.
 */
package dortadex.tyfu.android.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProgressImageLoadingListener implements ImageLoadingListener {
	final AvatarPhotoFragment owner;
	private final DisplayImageOptions options;

	ProgressImageLoadingListener(AvatarPhotoFragment fragment,DisplayImageOptions options) {
		owner = fragment;
		this.options = options;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The bar becomes visible only on this path; the original's listener hides it again.
		owner.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed small image still leads on to the original, so the original is attempted in
		// both outcomes.
		owner.showOriginalImage(options);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.showOriginalImage(options);
	}

	/**
	 * A cancelled load neither loads the original nor hides the bar.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
