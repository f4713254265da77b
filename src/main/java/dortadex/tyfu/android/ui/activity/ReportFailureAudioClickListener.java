/*
 * Toggles playback of one audio URL when clicked. It shows a toast instead if the URL is empty or
 * if playback throws.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;
import android.view.View;

import dortadex.tyfu.android.utils.ToastUtils;

class ReportFailureAudioClickListener implements View.OnClickListener {
    final ReportFailureActivity activity;
    private final String url;

    ReportFailureAudioClickListener(ReportFailureActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Null and empty URLs both stop here, before any player call.
        if (TextUtils.isEmpty(url)) {
            activity.showToast("未找到音频文件");
            return;
        }
        // 切换播放模式
        try {
            activity.togglePlayback(url);
        } catch (Exception e) {
            // Exceptions from togglePlayback are caught, logged and reported with a failure toast.
            e.printStackTrace();
            ToastUtils.toast(activity.getApplicationContext(), "音频播放失败");
        }
    }
}
