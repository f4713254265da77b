package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import dortadex.tyfu.android.utils.AppLog;

/**
 * Child-click listener for the CityListFragment expandable list that only logs each click.
 */
class ChildClickLogger implements ExpandableListView.OnChildClickListener {
    private final CityListFragment fragment;

    ChildClickLogger(CityListFragment cityListFragment) {
        fragment = cityListFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        AppLog.w("onChildClick");
        // Returning false marks the click as unhandled, so the list goes on with its default
        // child-click handling.
        return false;
    }
}
