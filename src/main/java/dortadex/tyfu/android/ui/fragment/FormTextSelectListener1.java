package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class FormTextSelectListener1 implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	FormTextSelectListener1(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		// Copies the chosen item text into hukouTypeText without any check.
		owner.hukouTypeText.setText(name);
	}
	
}
