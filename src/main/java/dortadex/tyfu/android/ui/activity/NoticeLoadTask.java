/*
 * Background job that reads the cached notice list from NoticeDao and posts a NoticeShowRunnable
 * carrying it to NoticeActivity's static handler for display.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.database.dao.NoticeDao;

class NoticeLoadTask implements Runnable {

	final NoticeActivity activity;

	NoticeLoadTask(NoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<Notice> list = NoticeDao.getInstance().getNoticeList();
		NoticeActivity.handler.post(new NoticeShowRunnable(this, list));
	}

}
