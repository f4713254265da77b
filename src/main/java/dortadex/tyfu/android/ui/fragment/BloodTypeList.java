/*
 * Lists the four blood-type choices, A, B, AB and O, in the order a picker shows them.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class BloodTypeList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	BloodTypeList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		add("A型");
		add("B型");
		add("AB型");
		add("O型");
		
	}
}
