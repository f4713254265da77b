/*
 * Fixed list of fourteen nation names ending with a catch-all "other". PeopleInfoFragment sends it
 * to the nation selection screen as the list of choices.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class NationList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final PeopleInfoFragment owner;

	NationList(PeopleInfoFragment fragment) {
		this.owner = fragment;
		add("汉");
		add("维吾尔");
		add("哈萨克");
		add("回");
		add("柯尔克孜");
		add("蒙古");
		add("塔吉克");
		add("锡伯");
		add("满");
		add("乌孜别克");
		add("俄罗斯");
		add("达斡尔");
		add("塔塔尔");
		add("其他");
	}
}
