/*
 * Puts the living-duration item picked in a RadioDialog into livingDurationText, exactly as the
 * dialog passes it.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class LivingDurationSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	LivingDurationSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.livingDurationText.setText(name);
	}
	
}
