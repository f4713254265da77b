/*
 * Shows the reason picked in the weibiyun dialog in weibiyunView, which actionSave copies to
 * uncontraception.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class WeibiyunSelectListener implements RadioDialog.ItemSelectListener {
    private final FamilyPlanFragment fragment;

    WeibiyunSelectListener(FamilyPlanFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public void selectItem(String s) {
        fragment.weibiyunView.setText(s);

    }
}
