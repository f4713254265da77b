/*
 * Handles the get-location button in the address edit dialog by copying the address of the
 * fragment's last known location into the dialog's text field.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;

class LocationFillListener implements View.OnClickListener {
	final PeopleAddFragment fragment;
	private final InputControlEditText et;

	LocationFillListener(PeopleAddFragment peopleAddFragment,
			InputControlEditText et) {
		super();
		this.fragment = peopleAddFragment;
		this.et = et;
	}

	@Override
	public void onClick(View v) {
		// lastLocation stays null until the location service has returned a location, so a tap
		// does nothing before then.
		if (fragment.lastLocation != null) {
			et.setText(fragment.lastLocation.getAddress());
		}
		
	}
}
