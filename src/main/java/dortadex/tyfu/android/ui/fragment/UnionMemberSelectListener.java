/*
 * Shows the union-membership item chosen in a RadioDialog in the form's unionText field, as
 * passed.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class UnionMemberSelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	UnionMemberSelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.unionText.setText(name);
	}
	
}
