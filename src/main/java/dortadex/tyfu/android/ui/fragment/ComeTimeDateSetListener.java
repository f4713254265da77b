/*
 * Writes the date picked in the arrival-time dialog into PeopleAddFragment.comeTimeView as
 * year年month月day日 text, which actionSave later copies into floatPopuBean.cometime.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ComeTimeDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PeopleAddFragment fragment;
	ComeTimeDateSetListener(PeopleAddFragment peopleAddFragment) {
		super();
		this.fragment = peopleAddFragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1: a pick in January arrives as 0 and is shown as
		// 1月.
		fragment.comeTimeView.setText(new StringBuilder().append(year).append("年")
				.append(monthOfYear + 1).append("月")
				.append((dayOfMonth) ).append("日"));
	}
}
