/*
 * Holds the four political-status choices, from ordinary citizen to democratic-party member, in
 * display order.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class PoliticalStatusList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	PoliticalStatusList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		add("群众");
		add("中共党员");
		add("共青团员");
		add("民主党派");
		
	}
}
