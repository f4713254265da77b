/*
 * Background job that writes the given notice list to the collected-notice storage through
 * NoticeDao; it posts nothing back, so the activity gets no completion signal.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.List;

import dortadex.tyfu.android.database.dao.NoticeDao;

class NoticeCollectSaveTask implements Runnable {

	final NoticeCollectActivity activity;

	private final List notices;
	

	NoticeCollectSaveTask(NoticeCollectActivity activity, List notices) {
		super();
		this.activity = activity;
		this.notices = notices;
	}


	@Override
	public void run() {
		NoticeDao.getInstance().insertCollectNoticeList(notices);
	}

}
