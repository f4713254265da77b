package dortadex.tyfu.android.view;

import android.view.View;

/**
 * Switches the pager to this listener's fixed position on click.
 */
class TabPageClickListener implements View.OnClickListener {
	final PagerSlidingTab tab;
	private final int position;

	TabPageClickListener(PagerSlidingTab paramPagerSlidingTab, int position) {
		this.tab = paramPagerSlidingTab;
		this.position = position;
	}

	@Override
	public void onClick(View paramView) {
		this.tab.pager.setCurrentItem(this.position);
	}
}
