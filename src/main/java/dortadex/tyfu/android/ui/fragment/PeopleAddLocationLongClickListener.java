/*
 * Opens the address edit dialog on a long press of the location text.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class PeopleAddLocationLongClickListener implements View.OnLongClickListener {
	final PeopleAddFragment fragment;
	PeopleAddLocationLongClickListener(PeopleAddFragment peopleAddFragment) {
		super();
		this.fragment = peopleAddFragment;
	}
	
	@Override
	public boolean onLongClick(View v) {
		fragment.showLocationEditDialog();
		// Returning true consumes the long press, so the tap hint toast does not also appear.
		return true;
	}
}
