package dortadex.tyfu.android.ui.activity;

/**
 * Refreshes the four tab badges of the home screen after it resumes.
 */
class RefreshTask implements Runnable {
	final HomeActivity activity;

	RefreshTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLocationNotice();
		activity.refreshMessageNotice();
		activity.refreshWorkNotice();
		// Checks for a new version, which marks the user centre tab.
		activity.adjustDisplayDensity();
	}
}
