/*
 * Shows the cached collected notices that NoticeCollectLoadTask read: a non-empty list is appended
 * to the activity's collectedNotices before cancelNotifications runs, and a toast says whether
 * cached data was loaded or none was found.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

class NoticeCollectShowRunnable implements Runnable {

	final NoticeCollectLoadTask loader;

	private final ArrayList notices;
	

	NoticeCollectShowRunnable(NoticeCollectLoadTask loader, ArrayList notices) {
		super();
		this.loader = loader;
		this.notices = notices;
	}


	@Override
	public void run() {
		// A null result is treated the same as an empty one, so nothing is appended.
		if (notices != null && notices.size() > 0) {
			loader.activity.collectedNotices.addAll(notices);
			loader.activity.cancelNotifications();
			loader.activity.showToast("网络异常，已加载缓存");
		} else {
			loader.activity.cancelNotifications();
			loader.activity.showToast("网络异常，未获取到列表数据");
		}
	}

}
