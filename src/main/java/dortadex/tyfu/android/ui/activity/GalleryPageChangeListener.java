package dortadex.tyfu.android.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the gallery pager; the page shown is read back from the pager when needed.
 */
class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final GalleryActivity activity;

	GalleryPageChangeListener(GalleryActivity activity) {
		this.activity = activity;
	}
}
