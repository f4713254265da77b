/*
 * Fixed two-entry option list, male then female, that PeopleInfoFragment hands to the sex
 * selection dialog.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class GenderList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final PeopleInfoFragment owner;

	GenderList(PeopleInfoFragment fragment) {
		this.owner = fragment;
		add("男");
		add("女");
		
	}
}
