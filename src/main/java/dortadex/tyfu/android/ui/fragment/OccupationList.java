/*
 * Supplies twelve choices, including work, farming, business, study, medical care, visiting family
 * and tourism, and ends with 其他 (other).
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class OccupationList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	OccupationList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		
		add("务工");
		add("务农");
		add("经商");
		add("服务");
		add("因公出差");
		add("借读培训");
		add("治病疗养");
		add("保姆");
		add("投靠亲友");
		add("探亲访友");
		add("旅游观光");
		add("其他");
	}
}
