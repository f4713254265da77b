/*
 * Puts the method picked in the contraception dialog into jieyuCuoshiView, from where actionSave
 * copies it to contraceptiontype.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class JieyuCuoshiSelectListener implements RadioDialog.ItemSelectListener {
    private final FamilyPlanFragment fragment;

    JieyuCuoshiSelectListener(FamilyPlanFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public void selectItem(String s) {
        fragment.jieyuCuoshiView.setText(s);
    }
}
