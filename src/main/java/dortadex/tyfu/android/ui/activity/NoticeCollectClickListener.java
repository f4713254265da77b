/*
 * Click listener that ignores which view was clicked and calls adjustDisplayDensity on the owning
 * NoticeCollectActivity.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.View;

class NoticeCollectClickListener implements View.OnClickListener {

	final NoticeCollectActivity activity;



	NoticeCollectClickListener(NoticeCollectActivity activity) {
		super();
		this.activity = activity;
	}



	@Override
	public void onClick(View v) {
		activity.adjustDisplayDensity();
	}

}
