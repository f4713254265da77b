/*
 * Holds the two choices 是 (yes) and 否 (no), in that order.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class YesNoList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	YesNoList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		
		add("是");
		add("否");
		
	}
}
