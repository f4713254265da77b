/*
 * Confirm-dialog handler that deletes the report record. Only if that succeeds does it delete the
 * media files and close the screen with RESULT_OK.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import dortadex.tyfu.android.database.dao.ReportDao;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.view.ConfirmDialog;

class ReportFailureDeleteListener implements ConfirmDialog.ButtonListener {
    final ReportFailureActivity activity;

    ReportFailureDeleteListener(ReportFailureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        // If the delete returns false, the dialog is already gone but the activity stays open and
        // no files are touched.
        if (ReportDao.getInstance().delete(activity.report)) {
            // 删除相关联的媒体文件
            String fileUrls = activity.report.getUploadResourceUrls();
            if (!TextUtils.isEmpty(fileUrls)) {
                // The stored value is comma separated, so "a.mp3,b.jpg" deletes two files.
                String[] urls = fileUrls.split(",");
                for (String url : urls) {
                    StorageUtils.delete(url);
                }
            }

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
