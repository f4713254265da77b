package dortadex.tyfu.android.ui.activity;

import java.util.TimerTask;

/**
 * Ends the "press back again to exit" window.
 */
class ResetCounterTask extends TimerTask {
	final HomeActivity activity;

	ResetCounterTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPressCount = 0;
	}
}
