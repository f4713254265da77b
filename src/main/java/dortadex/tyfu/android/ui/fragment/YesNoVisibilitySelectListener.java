/*
 * Handles the yes/no disability question. It copies the answer into canjiText and shows the
 * disability-type field only after 是 is chosen.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.view.RadioDialog;

/**
 * 是或否选择监听器
 */
class YesNoVisibilitySelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;

	YesNoVisibilitySelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.canjiText.setText(name);
		// Only 是 and 否 switch canjiTypeText; any other string is written to canjiText but leaves
		// the field's visibility unchanged.
		if(name.equals("是")){
			owner.canjiTypeText.setVisibility(View.VISIBLE);
		}else if(name.equals("否")){
			owner.canjiTypeText.setVisibility(View.GONE);
		}
	}

}
