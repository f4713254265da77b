/*
 * Writes the date chosen in a DatePickerDialog into the family form's arrival-time field, as year,
 * month and day followed by 年, 月 and 日.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final PeopleFamilyFragment owner;
	
	DateSetListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear counts from zero, so one is added: a picker month of 0 is written as 1月. The
		// year and day are used as given.
		owner.comeTimeText.setText(new StringBuilder().append(year).append("年")
				.append((monthOfYear + 1)).append("月").append(dayOfMonth).append("日").toString());
	}
}
