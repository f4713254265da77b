/*
 * Runnable that reads the pull direction from the refresh widget and forwards it to the layout's
 * loading listener.
 */
package dortadex.tyfu.android.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshModeRunnable implements Runnable {
	final PullToRefreshListViewLayout layout;
	private final PullToRefreshBase base;

	RefreshModeRunnable(PullToRefreshListViewLayout layout, PullToRefreshBase base) {
		this.layout = layout;
		this.base = base;
	}

	@Override
	public void run() {
		// The mode is stored on the layout first. A pull from the start means refresh, a pull from
		// the end means load more, and any other mode does nothing.
		this.layout.currentMode = this.base.getCurrentMode();
		if (PullToRefreshBase.Mode.PULL_FROM_START == this.layout.currentMode) {
			this.layout.loadingListener.onRefresh();
		} else if (PullToRefreshBase.Mode.PULL_FROM_END == this.layout.currentMode) {
			this.layout.loadingListener.onLoading();
		}
	}
}
