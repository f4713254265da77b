/*
 * Background job that reads the collected notices from NoticeDao and posts a
 * NoticeCollectShowRunnable on the activity's static handler, so the list is shown on that
 * handler's thread.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.database.dao.NoticeDao;

class NoticeCollectLoadTask implements Runnable {

	final NoticeCollectActivity activity;
	

	NoticeCollectLoadTask(NoticeCollectActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void run() {
		ArrayList<Notice> list = NoticeDao.getInstance()
				.getCollectNoticeList();
		NoticeCollectActivity.handler.post(new NoticeCollectShowRunnable(this, list));
	}

}
