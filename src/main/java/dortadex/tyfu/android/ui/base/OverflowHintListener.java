/*
 * Registered on the report content field with MAX_INPUT_LENGTH; when the field signals that its
 * limit is reached, this shakes the field.
 */
package dortadex.tyfu.android.ui.base;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;

/**
 * 最大文字确认
 */
class OverflowHintListener implements InputControlEditText.MaxInputListener {
    
    final BaseReportReleaseActivity activity;
    
    OverflowHintListener(BaseReportReleaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onOverFlowHint() {
        ViewShaker.shakeView(activity.contentEdit);
    }
    
}
