/*
 * Runs on the UI thread after an image is compressed. It records the original URL, inserts the
 * compressed URL into the grid list and dismisses the activity's dialog if it is showing.
 */
package dortadex.tyfu.android.ui.activity;

class ReportPhotoRefreshTask implements Runnable {
    final ReportPhotoUploadListener listener;
    private final String originalUrl;
    private final String compressedUrl;

    ReportPhotoRefreshTask(ReportPhotoUploadListener listener, String originalUrl, String compressedUrl) {
        this.listener = listener;
        this.originalUrl = originalUrl;
        this.compressedUrl = compressedUrl;
    }

    @Override
    public void run() {
        listener.activity.originalUrls.add(originalUrl);
        if (listener.activity.photoUrls.size() > 0) {
            // The URL goes in before the current last entry, so that entry stays last: [a, X]
            // becomes [a, c, X]. An empty list gets nothing.
            listener.activity.photoUrls.add(listener.activity.photoUrls.size() - 1, compressedUrl);
        }
        listener.activity.photoAdapter.notifyDataSetChanged();
        if (listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
            listener.activity.dialog.dismiss();
        }
    }
}
