/*
 * Click listener that, whichever view was clicked, asks the NoticeActivity to close through its
 * exitWithResult method.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

class NoticeBackListener implements View.OnClickListener {

	final NoticeActivity activity;

	NoticeBackListener(NoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitWithResult();
	}

}
