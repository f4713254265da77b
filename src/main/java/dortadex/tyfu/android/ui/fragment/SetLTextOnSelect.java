/*
 * Dialog selection callback that writes the chosen string into AddressFragment's zhusuoTypeText
 * view.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.view.RadioDialog;

class SetLTextOnSelect implements RadioDialog.ItemSelectListener {
	final AddressFragment owner;

	SetLTextOnSelect(AddressFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void selectItem(String s) {
		this.owner.zhusuoTypeText.setText(s);
	}
}
