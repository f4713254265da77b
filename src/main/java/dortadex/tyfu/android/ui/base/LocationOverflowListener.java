/*
 * Shakes the location edit field as the overflow hint when it reaches the limit it was registered
 * with, MAX_LOCATION_LENGTH (32).
 */
package dortadex.tyfu.android.ui.base;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;

class LocationOverflowListener implements InputControlEditText.MaxInputListener {

	final BaseReportReleaseActivity activity;

	private final InputControlEditText text;

	LocationOverflowListener(BaseReportReleaseActivity activity,
			InputControlEditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onOverFlowHint() {
		ViewShaker.shakeView(text);
	}

}
