/*
 * Shows the one-minute recording limit toast. RecordTickTask posts it with runOnUiThread after it
 * has stopped recording at the limit.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.utils.ToastUtils;

class RecordLimitNotifier implements Runnable {
    final RecordTickTask task;

    RecordLimitNotifier(RecordTickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 在主线程中运行
        ToastUtils.toast(task.handler.activity.getApplication(), "最多录音"
                + 1 + "分钟，现已完成");
    }
}
