/*
 * Handles the confirm button of the address edit dialog: blank input makes the field shake, and
 * any other input is stored on PeopleAddFragment before the dialog closes.
 */
package dortadex.tyfu.android.ui.fragment;

import android.text.TextUtils;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;
import dortadex.tyfu.android.view.ConfirmDialog;

class PeopleAddLocationConfirmListener implements ConfirmDialog.ButtonListener
{
	final PeopleAddFragment fragment;
	private final InputControlEditText et;

	PeopleAddLocationConfirmListener(PeopleAddFragment peopleAddFragment,
			InputControlEditText et) {
		super();
		this.fragment = peopleAddFragment;
		this.et = et;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		String address = et.getText().toString().trim();
		// Input is trimmed first, so whitespace-only text also counts as empty and the dialog
		// stays open.
		if (TextUtils.isEmpty(address)) {
			ViewShaker.shakeView(et);
		} else {
			// Setting addressEdited stops later location results from overwriting the typed text;
			// latitude and longitude are left unchanged.
			fragment.addressEdited = true;
			fragment.address = address;
			fragment.locationView.setText(address);
			dialog.dismiss();
		}
	}
}
