/*
 * UI-thread half of the draft load: DraftLoadRunnable posts it with the records it read, and it
 * passes them to the activity's showFailedReports.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.ArrayList;

class DraftLoadPost implements Runnable {

	final DraftLoadRunnable loader;
	private final ArrayList drafts;

	
	DraftLoadPost(DraftLoadRunnable loader, ArrayList drafts) {
		super();
		this.loader = loader;
		this.drafts = drafts;
	}


	@Override
	public void run() {
		loader.activity.showFailedReports(drafts);
	}

}
