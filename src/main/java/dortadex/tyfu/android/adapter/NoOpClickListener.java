/*
 * A click listener that does nothing. Setting it still makes the view clickable, but a tap has no
 * effect.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

/**
 * no operation listener
 */
class NoOpClickListener implements View.OnClickListener {
  final ReportAdapter adapter;

  NoOpClickListener(ReportAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    // pass
  }

}
