/*
 * Retry click for an empty PullToRefreshListViewLayout: it hides the empty view, shows the
 * progress bar, and starts a refresh.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final PullToRefreshListViewLayout layout;

	RefreshClickListener(PullToRefreshListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		this.layout.emptyView.setVisibility(View.GONE);
		this.layout.progressBar.setVisibility(View.VISIBLE);
		this.layout.startRefresh(false);
	}

}
