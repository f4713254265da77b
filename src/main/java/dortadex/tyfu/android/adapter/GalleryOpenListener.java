/*
 * Opens the gallery screen when a picture in a report's grid is tapped. It passes the report's
 * whole picture list and the tapped index, so the gallery can open at that picture.
 */
package dortadex.tyfu.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.ui.activity.GalleryActivity;

import java.util.ArrayList;

/**
 * The picture open listener for report item click
 */
class GalleryOpenListener implements
    AdapterView.OnItemClickListener {
  final ReportAdapter adapter;
  private final ArrayList pictures;

  GalleryOpenListener(ReportAdapter adapter, ArrayList pictures) {
    this.adapter = adapter;
    this.pictures = pictures;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Intent intent = new Intent(adapter.activity, GalleryActivity.class);
    // The list travels as parcelables. The tapped grid position matches the list index because
    // ReportAdapter builds the grid from this same list, in the same order.
    intent.putParcelableArrayListExtra("image_avatars", pictures);
    intent.putExtra("image_index", position);
    adapter.activity.startActivity(intent);
  }

}
