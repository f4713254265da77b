package dortadex.tyfu.android.ui.activity;

import android.os.Handler;
import android.os.Message;

import dortadex.tyfu.android.account.RequestManager;

/**
 * Steps of the track screen: STATE_IDLE asks the server for the chosen day's track, MSG_LOADED
 * draws the parsed points, STATE_DONE frees the screen for the next day.
 */
class TrackHandlerCallback implements Handler.Callback {
	final LocationHistroyActivity activity;

	TrackHandlerCallback(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (activity.isDestroyed) {
			return true;
		}
		switch (msg.what) {
		case LocationHistroyActivity.STATE_IDLE:
			if (activity.isLocked || activity.isDrawing) {
				return true;
			}
			activity.isLocked = true;
			if (activity.progressDialog != null) {
				activity.progressDialog.show();
			}
			RequestManager.getInstance().getHistoryLocation(activity, 232, activity.calendarDate.toString());
			break;
		case LocationHistroyActivity.MSG_LOADED:
			activity.isDrawing = true;
			activity.handler.post(activity.updateRunnable);
			break;
		case LocationHistroyActivity.STATE_DONE:
			activity.isDrawing = false;
			activity.isLocked = false;
			break;
		default:
			return false;
		}
		return true;
	}
}
