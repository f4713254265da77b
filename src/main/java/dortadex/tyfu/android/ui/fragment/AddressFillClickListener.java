/*
 * Click handler for the fill button in the location edit dialog; it copies the fragment's last
 * known address into the dialog's text box.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;

class AddressFillClickListener implements View.OnClickListener {
    private final FamilyPlanFragment fragment;

    private final InputControlEditText editText;

    AddressFillClickListener(FamilyPlanFragment fragment, InputControlEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // lastLocation stays null until the location service reports a fix, so a tap before then
        // does nothing.
        if (fragment.lastLocation != null) {
            editText.setText(fragment.lastLocation.getAddress());
        }
    }
}
