/*
 * Handles the "not now" button of the downloaded-update prompt by starting the home intent from
 * UiUtils on the manager's activity.
 */
package dortadex.tyfu.android.core;

import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;

class HomeClickListener implements ConfirmDialog.ButtonListener {
	final UpdateManager manager;

	HomeClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		manager.activity
				.startActivity(UiUtils.getIntentToHome());
	}
}
