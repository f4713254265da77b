/*
 * Click listener that moves the tab strip's ViewPager to the tab's page.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class TabPageClickListener implements View.OnClickListener {
	final PagerSlidingTab tab;
	/**
	 * Index of the page this click opens.
	 */
	private final int position;

	TabPageClickListener(PagerSlidingTab tab, int position) {
		this.tab = tab;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.tab.pager.setCurrentItem(this.position);
	}
}
