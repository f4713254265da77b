/*
 * One-time layout listener that syncs PagerSlidingTab with the pager's current page once its
 * layout is ready.
 */
package dortadex.tyfu.android.view;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class TabGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTab tab;

	TabGlobalLayoutListener(PagerSlidingTab tab) {
		this.tab = tab;
	}

	@Override
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		// Removed first, so it runs only once, after the first layout pass, when tab positions are
		// measured.
		this.tab.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		this.tab.currentPosition = this.tab.pager.getCurrentItem();
		tab.scrollToTab(tab.currentPosition, 0);
	}
}
