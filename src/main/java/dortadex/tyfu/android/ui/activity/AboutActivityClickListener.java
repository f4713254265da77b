/*
 * Click handler that forwards every click on its view to cancelNotifications on the AboutActivity
 * it was built with.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

class AboutActivityClickListener implements View.OnClickListener {
	
	final AboutActivity activity;

	AboutActivityClickListener(AboutActivity about) {
		this.activity = about;
	}

	@Override
	public void onClick(View v) {
		activity.cancelNotifications();
	}

}
