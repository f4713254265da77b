/*
 * Row click handler for the report list: when the clicked view's tag holds a MessageRecord, it
 * opens ReportFailureActivity with that record as an extra keyed by the class's simple name and
 * starts it for a result with request code 1. Views without such a tag are ignored.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.bean.MessageRecord;

class ReportItemClickListener implements View.OnClickListener {

	final MyReportActivity activity;
	

	ReportItemClickListener(MyReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag(); 
		if (tag != null && tag instanceof MessageRecord) {
			MessageRecord report = (MessageRecord) tag;
			Intent intent = new Intent(activity, ReportFailureActivity.class);
			intent.putExtra(MessageRecord.class.getSimpleName(), report);
			activity.startActivityForResult(intent, 1);
		}
	}

}
