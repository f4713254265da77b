package dortadex.tyfu.android.ui.activity;

import android.view.View;

/**
 * Shows or hides a badge of the home screen. It must run on the UI thread.
 */
class SetViewVisibleTask implements Runnable {
	private final View view;
	private final boolean visible;

	/**
	 * The update badge on the user centre tab.
	 */
	SetViewVisibleTask(HomeActivity activity, boolean isShow) {
		this(activity.userCenterNotice, isShow);
	}

	SetViewVisibleTask(View view, boolean isShow) {
		this.view = view;
		this.visible = isShow;
	}

	@Override
	public void run() {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
