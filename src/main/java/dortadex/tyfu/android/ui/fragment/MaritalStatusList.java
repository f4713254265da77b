/*
 * Lists the five marital-status choices in display order: unmarried, married, divorced, widowed
 * and other.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class MaritalStatusList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	MaritalStatusList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		
		add("未婚");
		add("已婚");
		add("离异");
		add("丧偶");
		add("其他");
		
	}
}
