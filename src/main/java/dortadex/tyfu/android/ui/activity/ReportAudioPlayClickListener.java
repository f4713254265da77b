/*
 * Starts playback of a report's audio when clicked, after checking that the report lists any
 * resource URLs.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.utils.ToastUtils;

class ReportAudioPlayClickListener implements View.OnClickListener {
    final ReportAudioActivity activity;

    ReportAudioPlayClickListener(ReportAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 如果文件存在, 则选择播放
        String fileUrls = activity.report.getUploadResourceUrls();
        // A null or empty URL list stops here with a toast, and nothing is played.
        if (TextUtils.isEmpty(fileUrls)) {
            ToastUtils.toast(activity.getApplicationContext(), "音频文件不存在");
            return;
        }

        try {
            activity.allFilesExist(fileUrls);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(activity.getApplicationContext(), "音频播放失败");
        }
    }
}
