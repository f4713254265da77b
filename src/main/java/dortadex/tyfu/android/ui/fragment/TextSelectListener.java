/*
 * Radio-dialog selection handler that writes the chosen item into `SocialSecurityFragment`'s
 * contract-type view.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class TextSelectListener implements RadioDialog.ItemSelectListener {
    final SocialSecurityFragment outer;

    TextSelectListener(SocialSecurityFragment fragment) {
        outer = fragment;
    }

    @Override
    public void selectItem(String item) {
        // The item is written unchanged, with no check against a fixed list.
        outer.contractTypeView.setText(item);
    }
}
