package dortadex.tyfu.android.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import dortadex.tyfu.android.utils.AppLog;

/**
 * Group-click listener for the CityListFragment expandable list that only logs each click;
 * returning false keeps normal expanding and collapsing.
 */
class GroupClickLogger implements ExpandableListView.OnGroupClickListener {
    private final CityListFragment fragment;

    GroupClickLogger(CityListFragment cityListFragment) {
        fragment = cityListFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        AppLog.w("onGroupClick");
        // 当返回 true 的时候一级列表无法收缩和展开
        return false;
    }
}
