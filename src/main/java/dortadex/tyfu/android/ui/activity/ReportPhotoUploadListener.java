package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.huanxin.util.ImageCompressTask;

class ReportPhotoUploadListener implements ImageCompressTask.CompressCallback {
    final ReportPhotoActivity activity;

    ReportPhotoUploadListener(ReportPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String originalUrl, String compressedUrl) {
        // The lists behind the grid, its refresh and the dialog dismiss are all changed on the UI
        // thread.
        activity.runOnUiThread(new ReportPhotoRefreshTask(this, originalUrl, compressedUrl));
    }
}
