package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.database.dao.PushMessageDao;
import dortadex.tyfu.android.database.dao.ReportDao;

/**
 * Counts the report replies (message code 20) and the unsent reports of the account and marks the
 * work tab.
 */
class LoadRecordCountTask implements Runnable {
	final HomeActivity activity;

	LoadRecordCountTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String accountId = activity.getUserID();
			int count = PushMessageDao.getInstance().getRecordSizeByMsgCode(accountId, 20)
					+ ReportDao.getInstance().getRecordSize(accountId);
			activity.runOnUiThread(new SetViewVisibleTask(activity.workNotice, count > 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
