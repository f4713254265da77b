package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen from its title bar's back button.
 */
class FinishClickListener implements View.OnClickListener {
	private final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
