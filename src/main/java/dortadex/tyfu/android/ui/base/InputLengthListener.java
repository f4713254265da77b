/*
 * Updates the counter text as the content length changes; e.g. 42 characters show 42/300 字. The
 * 300 is written literally and equals MAX_INPUT_LENGTH.
 */
package dortadex.tyfu.android.ui.base;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;

/**
 * 显示输入长度
 */
class InputLengthListener implements InputControlEditText.LengthChangeListener {
    
    final BaseReportReleaseActivity activity;
    
    InputLengthListener(BaseReportReleaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void getInputLength(int length) {
        activity.inputLengthText.setText(length + "/" + 300 + " 字");
    }
    
}
