/*
 * Adapter action callbacks for MyReportActivity's report list. Delete shows the progress dialog
 * and gives the thread pool a DeleteTask for the report's topic id and the current user; comment
 * stores the row's container and report on the activity, then opens the comment UI.
 */
package dortadex.tyfu.android.ui.activity;

import android.widget.LinearLayout;

import dortadex.tyfu.android.adapter.ReportAdapter;
import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.core.ThreadPoolManager;

class ReportItemListener implements ReportAdapter.OnItemActionListener {

	final MyReportActivity activity;
	
	ReportItemListener(MyReportActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClickDelete(ReportBean report) {
		// The dialog is shown before the task is queued; ReportMessageHandler dismisses a visible
		// dialog whenever any message arrives.
		activity.progressDialog.setMessage("正在删除,请稍候...");
		activity.progressDialog.show();
		ThreadPoolManager.getInstance().execute(
				activity.new DeleteTask(report.getTopicId(), activity.getUserID()));
	}

	@Override
	public void onClickComment(LinearLayout view, ReportBean report,
			Comment comment) {
		// These fields are set before openComment so they are already in place when it runs.
		activity.commentContainer = view;
		activity.currentReport = report;
		activity.openComment(report, comment);
	}

}
