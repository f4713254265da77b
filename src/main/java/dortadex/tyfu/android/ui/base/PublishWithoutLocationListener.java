/*
 * Publish-anyway button of the missing-location dialog from onSubmit. It sets a placeholder
 * address and address type 0, then hands the record to jumpToMyReport, which opens
 * MyReportActivity and finishes.
 */
package dortadex.tyfu.android.ui.base;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * 上报无地址，确认发布上报
 */
class PublishWithoutLocationListener implements ConfirmDialog.ButtonListener {
    
    final BaseReportReleaseActivity activity;
    private final MessageRecord report;
    PublishWithoutLocationListener(BaseReportReleaseActivity activity, MessageRecord report){
        this.activity = activity;
        this.report = report;
    }
    
    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        report.setAddress("未获取到位置信息");
        report.setAddressType( 0);
        activity.jumpToMyReport(report);
    }
    
}
