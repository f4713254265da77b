/*
 * Shakes the location edit field when InputControlEditText reports that input went past the limit
 * set in PeopleAddFragment.showLocationEditDialog.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;

class OverflowHintListener implements InputControlEditText.OnMaxInputListener {
	final PeopleAddFragment fragment;
	private final InputControlEditText et;

	OverflowHintListener(PeopleAddFragment peopleAddFragment,
			InputControlEditText et) {
		super();
		this.fragment = peopleAddFragment;
		this.et = et;
	}

	@Override
	public void onOverFlowHint() {
		ViewShaker.shakeView(et);
	}
}
