/*
 * Copies whichever household-registration item a RadioDialog reports into the form's hukouTypeText
 * field, without checking it.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class HukouTypeSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	HukouTypeSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.hukouTypeText.setText(name);
	}
	
}
