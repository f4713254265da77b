/*
 * Ordered list of twelve residence reasons for PeopleAddFragment's picker.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class ReasonList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final PeopleAddFragment fragment;

	ReasonList(PeopleAddFragment peopleAddFragment) {
		super();
		this.fragment = peopleAddFragment;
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
		// onActivityResult compares the picked text with this exact string to show the free-text
		// row.
		add("其他");
	}
}
