/*
 * Writes the marital-status item chosen in a RadioDialog into the form's marriageText field
 * unchanged.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class MaritalStatusSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	MaritalStatusSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.marriageText.setText(name);
	}
	
}
