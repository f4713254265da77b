/*
 * Writes the date chosen in the jieyuTimesView picker into that view as text, which actionSave
 * stores as contraceptiontime.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class JieyuDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final FamilyPlanFragment fragment;

    JieyuDateSetListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are 0-based, so 1 is added; month 11 shows as 12月.
        fragment.jieyuTimesView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
    }
}
