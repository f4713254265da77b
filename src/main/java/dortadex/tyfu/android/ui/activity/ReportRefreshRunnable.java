/*
 * Runnable that reloads the report list and then calls loadReportFromIntent on MyReportActivity,
 * in that order.
 */
package dortadex.tyfu.android.ui.activity;

class ReportRefreshRunnable implements Runnable {

	final MyReportActivity activity;
	

	ReportRefreshRunnable(MyReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadReportList();
		activity.loadReportFromIntent();
	}

}
