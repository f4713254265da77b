/*
 * Writes the date chosen in the hunyuTimesView picker into that view as text, which actionSave
 * stores as maritalissuetime.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class HunyuDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final FamilyPlanFragment fragment;

    HunyuDateSetListener(FamilyPlanFragment fragment) {

        this.fragment = fragment;
    }

    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are 0-based, so 1 is added; month 0 shows as 1月.
        fragment.hunyuTimesView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
    }
}
