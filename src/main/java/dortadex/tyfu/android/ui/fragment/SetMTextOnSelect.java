/*
 * Dialog selection callback that writes the chosen string into AddressFragment's juzhuTypeText
 * view.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class SetMTextOnSelect implements RadioDialog.ItemSelectListener {
	final AddressFragment owner;

	SetMTextOnSelect(AddressFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void selectItem(String s) {
		this.owner.juzhuTypeText.setText(s);
	}
}
