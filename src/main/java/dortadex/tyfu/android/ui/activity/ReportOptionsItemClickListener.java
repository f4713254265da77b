/*
 * Opens the screen tied to a tapped report option. The tapped index is looked up in the adapter,
 * and that option's targetActivity is started from currentActivity.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dortadex.tyfu.android.adapter.ReportOptionAdapter;

class ReportOptionsItemClickListener implements AdapterView.OnItemClickListener {
    final ReportOptionsActivity activity;
    private final ReportOptionAdapter adapter;

    ReportOptionsItemClickListener(ReportOptionsActivity activity, ReportOptionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The index is the AdapterView position, so it follows the adapter's item order.
        ReportOptionAdapter.ReportOption option = adapter.getItem(index);
        activity.startActivity(new Intent(activity.currentActivity, option.targetActivity));
    }
}
