/*
 * Page-change listener for OfflineMapActivity that keeps the tab radio group in step with the
 * ViewPager and calls refreshFragments(true) on every selection. It sets isDownloadPaused before
 * checking a radio button, so OfflineMapCheckedListener doesn't move the pager back, and clears
 * isWifiOnly afterwards.
 */
package dortadex.tyfu.android.ui.activity;

import android.support.v4.view.ViewPager;

import dortadex.zhxf.android.R;

class OfflineMapPageListener implements ViewPager.OnPageChangeListener {

	final OfflineMapActivity activity;

	
	OfflineMapPageListener(OfflineMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.isDownloadPaused = true;
		// isWifiOnly is true when the tab caused this page change, so the radio group already
		// matches; any position other than 0 maps to the city list tab.
		if (!activity.isWifiOnly) {
			if (position == 0) {
				activity.tabRadioGroup.check(R.id.rb_download_manager);
			} else {
				activity.tabRadioGroup.check(R.id.rb_citylist);
			}
		}
		activity.refreshFragments(true);
		activity.isWifiOnly = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	
}
