package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class BloodTypeSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	BloodTypeSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		// Copies the chosen item text into bloodTypeText without any check.
		owner.bloodTypeText.setText(name);
	}
	
}
