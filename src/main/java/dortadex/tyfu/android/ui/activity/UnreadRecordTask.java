package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.database.dao.PushMessageDao;

/**
 * Counts the unread notices (message code 7) of the account and marks the location tab.
 */
class UnreadRecordTask implements Runnable {
	final HomeActivity activity;

	UnreadRecordTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int count = PushMessageDao.getInstance().getRecordSizeByMsgCode(activity.getUserID(), 7);
			activity.runOnUiThread(new SetViewVisibleTask(activity.locationNotice, count > 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
