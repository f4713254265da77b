/*
 * Holds the two absence-duration choices, in display order for the family form: thirty days or
 * more, and within thirty days.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class AbsenceDurationList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	AbsenceDurationList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		
		add("30日以上");
		add("30日以内");
		
	}
}
