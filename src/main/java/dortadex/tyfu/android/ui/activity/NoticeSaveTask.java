/*
 * Background job that stores the given notices through NoticeDao and then deletes the pushed
 * messages with message code 7 through PushMessageDao; the insert runs first, and nothing is
 * reported back to the activity.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.List;

import dortadex.tyfu.android.database.dao.NoticeDao;
import dortadex.tyfu.android.database.dao.PushMessageDao;

class NoticeSaveTask implements Runnable {

	final NoticeActivity activity;

	private final List notices;

	NoticeSaveTask(NoticeActivity activity, List notices) {
		super();
		this.activity = activity;
		this.notices = notices;
	}

	@Override
	public void run() {
		NoticeDao.getInstance().insertNoticeList(notices);
		PushMessageDao.getInstance().deleteByMsgCode(7);
	}

}
