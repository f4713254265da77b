/*
 * Tab radio handler for OfflineMapActivity that moves the ViewPager to the matching page; together
 * with OfflineMapPageListener it uses the shared isWifiOnly and isDownloadPaused flags as guards,
 * so a tab change and a page change don't re-trigger each other.
 */
package dortadex.tyfu.android.ui.activity;

import android.widget.RadioGroup;

import dortadex.zhxf.android.R;

class OfflineMapCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final OfflineMapActivity activity;

	
	OfflineMapCheckedListener(OfflineMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Marks that the change came from the tab, so OfflineMapPageListener won't re-check a
		// radio button when the page switches.
		activity.isWifiOnly = true;
		// isDownloadPaused is true when the page listener caused this check, and the pager is then
		// left alone; it is cleared below in either case.
		if (!activity.isDownloadPaused) {
			if (checkedId == R.id.rb_download_manager) {
				// Page 0 is shown without smooth scrolling, page 1 with the default animation.
				activity.viewPager.setCurrentItem(0, false);
			} else if (checkedId == R.id.rb_citylist) {
				activity.viewPager.setCurrentItem(1);
			}
		}
		activity.isDownloadPaused = false;
	}

}
