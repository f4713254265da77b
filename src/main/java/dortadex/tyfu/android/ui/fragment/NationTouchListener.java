/*
 * Gives the nation field focus on touch and returns false, so the touch is not consumed and any
 * click listener on the field still runs.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class NationTouchListener implements View.OnTouchListener {
	final PeopleInfoFragment owner;

	NationTouchListener(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.nationView.setFocusable(true);
		owner.nationView.setFocusableInTouchMode(true);
		owner.nationView.requestFocus();
		return false;
	}
}
