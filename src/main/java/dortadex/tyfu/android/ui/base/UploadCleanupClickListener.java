/*
 * Confirm-button handler that dismisses the dialog, passes each entry of the report's
 * comma-separated upload list to StorageUtils.delete, then finishes the activity.
 */
package dortadex.tyfu.android.ui.base;

import android.text.TextUtils;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * 删除已上传的资源文件后关闭页面
 */
class UploadCleanupClickListener implements ConfirmDialog.ButtonListener {
    final BaseReportReleaseActivity mActivity;
    private final MessageRecord mReport;

    UploadCleanupClickListener(final BaseReportReleaseActivity activity, final MessageRecord report) {
        mActivity = activity;
        mReport = report;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        String uploadResourceUrls = mReport.getUploadResourceUrls();
        // A null or empty list skips deletion but the activity still finishes; "a.jpg,b.jpg"
        // splits into two entries and gives two delete calls.
        if (!TextUtils.isEmpty(uploadResourceUrls)) {
            String[] images = uploadResourceUrls.split(",");
            for (int i = 0, len = images.length; i < len; i++) {
                StorageUtils.delete(images[i]);
            }
        }
        mActivity.finish();
    }
}
