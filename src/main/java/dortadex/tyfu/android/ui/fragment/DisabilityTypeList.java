/*
 * Supplies the seven disability categories, in this order: visual, hearing, speech, physical,
 * intellectual, mental and multiple.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class DisabilityTypeList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	final PeopleFamilyFragment owner;
	
	DisabilityTypeList(PeopleFamilyFragment owner) {
		super();
		this.owner = owner;
		add("视力残疾");
		add("听力残疾");
		add("言语残疾");
		add("肢体残疾");
		add("智力残疾");
		add("精神残疾");
		add("多重残疾");
		
	}
}
