/*
 * Copies the political-status item chosen in a RadioDialog into politicalText, replacing whatever
 * the field showed before.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class PoliticalStatusSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	PoliticalStatusSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.politicalText.setText(name);
	}
	
}
