/*
 * Radio-dialog selection handler for the employment question in `SocialSecurityFragment`. It
 * writes the chosen item into the employed view and shows or hides the employment-detail fields to
 * match.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.view.RadioDialog;

class SwitchVisibilityListener implements RadioDialog.ItemSelectListener {
    final SocialSecurityFragment outer;

    SwitchVisibilityListener(SocialSecurityFragment fragment) {
        outer = fragment;
    }

    @Override
    public void selectItem(String item) {
        outer.employedView.setText(item);
        // The item must match the literal exactly. "是" shows all seven detail fields, and "否"
        // removes them from layout.
        if (item.equals("是")) {
            outer.companyNameEdit.setVisibility(View.VISIBLE);
            outer.companyPhoneEdit.setVisibility(View.VISIBLE);
            outer.companyAddressEdit.setVisibility(View.VISIBLE);
            outer.workTypeView.setVisibility(View.VISIBLE);
            outer.contractTypeView.setVisibility(View.VISIBLE);
            outer.socialSecurityCardEdit.setVisibility(View.VISIBLE);
            outer.insuranceTypeView.setVisibility(View.VISIBLE);
        } else if (item.equals("否")) {
            outer.companyNameEdit.setVisibility(View.GONE);
            outer.companyPhoneEdit.setVisibility(View.GONE);
            outer.companyAddressEdit.setVisibility(View.GONE);
            outer.workTypeView.setVisibility(View.GONE);
            outer.contractTypeView.setVisibility(View.GONE);
            outer.socialSecurityCardEdit.setVisibility(View.GONE);
            outer.insuranceTypeView.setVisibility(View.GONE);
        }
    }

}
