/*
 * Shows the reason input's current length against a fixed limit of 60; a length of 12, for
 * example, reads as 12/60.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;

class ReasonLengthWatcher implements InputControlEditText.LengthChangeListener {
    final ApplyReasonActivity activity;

    ReasonLengthWatcher(ApplyReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getInputLength(int length) {
        activity.inputLengthView.setText(length + "/"
                + 60);
    }
}
