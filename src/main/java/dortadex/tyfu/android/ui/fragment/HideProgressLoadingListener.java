/*
 * Image-loading listener that hides the owning `AvatarPhotoFragment`'s loading bar when the
 * original photo finishes loading or fails.
 */
package dortadex.tyfu.android.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class HideProgressLoadingListener implements ImageLoadingListener {
	final AvatarPhotoFragment owner;

	HideProgressLoadingListener(AvatarPhotoFragment fragment) {
		owner = fragment;
	}

	/**
	 * Start and cancel are ignored, so a cancelled load leaves the bar as it was.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On failure the bar is hidden too, leaving whatever image the view already holds.
		owner.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
