package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.huanxin.util.ImageCompressTask;

class ReportPhotoUploadListener implements ImageCompressTask.CompressCallback {
    final ReportPhotoActivity activity;

    ReportPhotoUploadListener(ReportPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String originalUrl, String compressedUrl) {
        activity.originalUrls.add(originalUrl);
        if (activity.photoUrls.size() > 0) {
            // Inserting at size-1 keeps the last entry last. With an empty list the compressed url
            // is not added.
            activity.photoUrls.add(activity.photoUrls.size() - 1, compressedUrl);
        }
        // The grid refresh and dialog dismiss are posted to the UI thread.
        activity.runOnUiThread(new ReportPhotoRefreshTask(this));
    }
}
