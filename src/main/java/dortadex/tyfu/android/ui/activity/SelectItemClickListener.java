/*
 * Item click handler for the selection list. It returns the tapped item to the caller under the
 * activity's own result code and closes the screen.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final SelectItemActivity activity;
    private final ListView listView;

    SelectItemClickListener(SelectItemActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List positions count the header views first, so taps on headers are ignored and the
        // other positions are shifted. With one header, position 3 selects items index 2.
        if (position >= listView.getHeaderViewsCount()) {
            int valiablePostion = position - listView.getHeaderViewsCount();

            Intent intent = new Intent();
            intent.putExtra("selected", activity.items.get(valiablePostion));
            activity.setResult(activity.code, intent);
            activity.finish();
        }
    }
}
