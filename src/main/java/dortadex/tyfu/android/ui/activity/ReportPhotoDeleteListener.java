/*
 * Removes one photo from the report grid by deleting its file, dropping its URL from photoUrls and
 * refreshing the adapter.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.adapter.ImageGridAdapter;
import dortadex.tyfu.android.utils.StorageUtils;

class ReportPhotoDeleteListener implements ImageGridAdapter.OnDeletePhotoListener {
    final ReportPhotoActivity activity;

    ReportPhotoDeleteListener(ReportPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        // The URL is read before the removal, while the position still points at it.
        StorageUtils.delete(activity.photoUrls.get(position));
        activity.photoUrls.remove(position);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
