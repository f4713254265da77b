/*
 * Photo-tap listener that finishes the hosting activity when the avatar photo is tapped.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapFinishListener implements PhotoViewAttacher.OnPhotoTapListener {
	final AvatarPhotoFragment owner;

	PhotoTapFinishListener(AvatarPhotoFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// The tap coordinates are ignored, so a tap anywhere on the photo closes the screen.
		owner.getActivity().finish();
	}
}
