/*
 * On any touch, makes the form's whole layout focusable and requests focus for it, taking focus
 * off the fields. Returning false leaves the event unconsumed.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class LayoutTouchListener implements View.OnTouchListener {
	final PeopleInfoFragment owner;

	LayoutTouchListener(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.layoutAll.setFocusable(true);
		owner.layoutAll.setFocusableInTouchMode(true);
		owner.layoutAll.requestFocus();
		return false;
	}
}
