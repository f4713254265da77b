/*
 * Provides the eight education-level choices, from primary school up to doctorate, with 其他 (other)
 * last, in display order.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class EducationLevelList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	EducationLevelList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		
		add("小学");
		add("初中");
		add("高中");
		add("大专");
		add("本科");
		add("研究生");
		add("博士及以上");
		add("其他");
		
	}
}
