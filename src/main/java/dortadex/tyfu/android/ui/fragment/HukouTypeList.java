/*
 * Holds the two household-registration choices, urban and rural, in display order.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class HukouTypeList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	HukouTypeList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		
		add("城镇户口");
		add("农村户口");
		
	}
}
