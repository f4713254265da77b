/*
 * Holds the two choices 有 (has) and 无 (none), in that order, for picker dialogs.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class HasNoList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;

	HasNoList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;

		add("有");
		add("无");
	}
}
