/*
 * Opens GalleryActivity from a grid of report images. It passes the full image list given at
 * construction and the clicked item's position as extras.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ReportFailureGalleryListener implements AdapterView.OnItemClickListener {
    final ReportFailureActivity activity;
    private final ArrayList images;

    ReportFailureGalleryListener(ReportFailureActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int id, long position) {
        Intent intent = new Intent(activity.currentActivity, GalleryActivity.class);
        intent.putExtra("image_avatars", images);
        // The int parameter is the AdapterView position of the clicked item, and it is sent as
        // image_index.
        intent.putExtra("image_index", id);
        activity.startActivity(intent);
    }
}
