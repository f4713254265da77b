/*
 * Background job that reads the stored report records for the activity's userId from ReportDao,
 * then posts a DraftLoadPost through runOnUiThread so the list is shown on the UI thread.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.database.dao.ReportDao;

class DraftLoadRunnable implements Runnable {

	final MyReportActivity activity;

	DraftLoadRunnable(MyReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<MessageRecord> Draft = ReportDao.getInstance().queryAll(
				activity.userId);
		activity.runOnUiThread(new DraftLoadPost(this, Draft));
	}

}
