/*
 * Reset click handler: it empties the stored first pattern and resets the lock view, so the next
 * drawing starts step one again.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

class GestureLockSettingResetListener implements View.OnClickListener {
	
	final GestureLockSettingActivity activity;

	GestureLockSettingResetListener(GestureLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawnPattern.clear();
		activity.gestureLockViewGroup.reset();
	}
}
