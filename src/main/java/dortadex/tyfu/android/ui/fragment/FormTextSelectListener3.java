package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class FormTextSelectListener3 implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	FormTextSelectListener3(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		// Copies the chosen item text into politicalText without any check.
		owner.politicalText.setText(name);
	}
	
}
