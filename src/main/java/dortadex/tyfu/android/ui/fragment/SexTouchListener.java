/*
 * Gives the sex field focus on touch and returns false, so the event is not consumed and the
 * field's click handling still runs.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class SexTouchListener implements View.OnTouchListener {
	final PeopleInfoFragment owner;

	SexTouchListener(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.sexView.setFocusable(true);
		owner.sexView.setFocusableInTouchMode(true);
		owner.sexView.requestFocus();
		return false;
	}
}
