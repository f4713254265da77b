/*
 * Shows the entry picked in the is-couple dialog; this text, not an index, is what actionSave
 * turns into iscouple.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class IsCoupleSelectListener implements RadioDialog.ItemSelectListener {
    private final FamilyPlanFragment fragment;

    IsCoupleSelectListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public void selectItem(String s) {
        fragment.isCoupleView.setText(s);

    }
}
