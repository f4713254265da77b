/*
 * Runs on the UI thread once CacheSizeTask has finished and shows the task's totalSize, formatted
 * by CommonUtils.formatFileSize, in the fragment's cacheSizeText.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.utils.CommonUtils;

class CacheSizeUiUpdater implements Runnable {
    private final CacheSizeTask task;

    CacheSizeUiUpdater(CacheSizeTask cacheSizeTask) {
        task = cacheSizeTask;
    }

    @Override
    public void run() {
        task.fragment.cacheSizeText.setText(CommonUtils
                .formatFileSize(task.totalSize));
    }
}
