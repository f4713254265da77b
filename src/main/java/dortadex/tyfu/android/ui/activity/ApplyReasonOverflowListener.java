/*
 * Shakes the activity's reason input whenever that input reports an overflow hint, giving visual
 * feedback at the moment it signals the overflow.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;

class ApplyReasonOverflowListener implements InputControlEditText.OnOverFlowHintListener {
    final ApplyReasonActivity activity;

    ApplyReasonOverflowListener(ApplyReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOverFlowHint() {
        ViewShaker.shakeView(activity.reasonInput);
    }
}
