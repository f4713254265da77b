package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class MilitaryServiceSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	MilitaryServiceSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		// Copies the chosen item text into militaryServiceText without any check.
		owner.militaryServiceText.setText(name);
	}
	
}
