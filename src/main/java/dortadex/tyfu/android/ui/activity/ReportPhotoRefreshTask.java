package dortadex.tyfu.android.ui.activity;

class ReportPhotoRefreshTask implements Runnable {
    final ReportPhotoUploadListener listener;

    ReportPhotoRefreshTask(ReportPhotoUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Redraw the grid with the new photo, then close the dialog only if it is still showing.
        listener.activity.photoAdapter.notifyDataSetChanged();
        if (listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
            listener.activity.dialog.dismiss();
        }
    }
}
