/*
 * Click handler that finishes the gesture lock setting screen it was built with.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

class GestureLockSettingCloseListener implements View.OnClickListener {
	
	final GestureLockSettingActivity activity;

	GestureLockSettingCloseListener(GestureLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
