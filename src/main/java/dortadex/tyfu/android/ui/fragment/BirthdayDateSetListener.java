/*
 * Writes the date picked in the birthday dialog into PeopleInfoFragment's birthday text.
 * DatePicker months start at zero, so year 1990, month 4, day 12 shows as 1990年5月12日.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final PeopleInfoFragment owner;

	BirthdayDateSetListener(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		owner.birthdayView.setText(year + "年" + (monthOfYear + 1) + "月"
				+ dayOfMonth + "日");
	}
}
