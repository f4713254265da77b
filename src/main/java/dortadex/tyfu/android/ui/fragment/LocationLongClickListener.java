/*
 * A long press on the location line opens the address edit dialog; returning true consumes the
 * press, so no click follows it.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class LocationLongClickListener implements View.OnLongClickListener {
    private final FamilyPlanFragment fragment;

    LocationLongClickListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showLocationEditDialog();
        return true;
    }
}
