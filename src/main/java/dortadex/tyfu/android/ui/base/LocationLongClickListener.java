/*
 * A long press on the location label opens the edit dialog; returning true consumes the event, so
 * no plain click follows.
 */
package dortadex.tyfu.android.ui.base;

import android.view.View;

class LocationLongClickListener implements View.OnLongClickListener {

	final BaseReportReleaseActivity activity;

	LocationLongClickListener(BaseReportReleaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showLocationEditDialog();
		return true;
	}

}
