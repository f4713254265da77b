/*
 * Overflow hint for the location edit box: when the box reports input past its limit, the box is
 * shaken as visual feedback.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;

class OverflowShakeListener implements InputControlEditText.OnMaxInputListener {
    private final FamilyPlanFragment fragment;

    private final InputControlEditText editText;

    OverflowShakeListener(FamilyPlanFragment fragment, InputControlEditText editText) {


        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onOverFlowHint() {
        ViewShaker.shakeView(editText);
    }
}
