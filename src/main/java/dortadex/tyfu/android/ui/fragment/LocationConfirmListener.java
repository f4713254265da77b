/*
 * Confirm handler for the location edit dialog: a blank entry shakes the box and keeps the dialog
 * open; otherwise the trimmed text becomes the fragment's address and location line.
 */
package dortadex.tyfu.android.ui.fragment;

import android.text.TextUtils;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;
import dortadex.tyfu.android.view.ConfirmDialog;

class LocationConfirmListener implements ConfirmDialog.ButtonListener {
    private final FamilyPlanFragment fragment;

    private final InputControlEditText editText;

    LocationConfirmListener(FamilyPlanFragment fragment, InputControlEditText editText) {


        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        String address = editText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ViewShaker.shakeView(editText);
        } else {
            // Setting locationResolved makes a later service callback leave address and the
            // location line alone, so the typed address survives.
            fragment.locationResolved = true;
            fragment.address = address;
            fragment.locationView.setText(fragment.address);
            dialog.dismiss();
        }
    }
}
