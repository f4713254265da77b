/*
 * Displays the cached notices that NoticeLoadTask read: a non-empty list is appended to
 * noticeList, then in both branches adjustDisplayDensity runs and a toast says whether a cache was
 * loaded or no list data was obtained.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

class NoticeShowRunnable implements Runnable {

	final NoticeLoadTask loader;

	private final ArrayList notices;

	NoticeShowRunnable(NoticeLoadTask loader, ArrayList notices) {
		super();
		this.loader = loader;
		this.notices = notices;
	}

	@Override
	public void run() {
		// A null result takes the same branch as an empty list.
		if (notices != null && notices.size() > 0) {
			loader.activity.noticeList.addAll(notices);
			loader.activity.adjustDisplayDensity();
			loader.activity.showToast("网络异常，已加载缓存");
		} else {
			loader.activity.adjustDisplayDensity();
			loader.activity.showToast("网络异常，未获取到列表数据");
		}
	}

}
