/*
 * Yes button of the save prompt from handleBack. It fills the record from the form, stores a
 * placeholder address if none was set, inserts the record as a draft and closes the activity.
 */
package dortadex.tyfu.android.ui.base;

import android.text.TextUtils;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * 确认保存上报草稿
 *
 */
class SaveConfirmListener implements ConfirmDialog.ButtonListener {

    final BaseReportReleaseActivity activity;

    private final String text;

    private final MessageRecord report;

    SaveConfirmListener(BaseReportReleaseActivity activity, String text, MessageRecord report) {
        this.activity = activity;
        this.text = text;
        this.report = report;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        
        // The text is the trimmed content captured when the prompt opened; it is not read again
        // from the field.
        activity.populateReport(text, report);
        if (TextUtils.isEmpty(report.getAddress())) {
            report.setAddress("未获取到位置信息");
        }
        activity.saveDraft(report);
        activity.finish();
    }

}
