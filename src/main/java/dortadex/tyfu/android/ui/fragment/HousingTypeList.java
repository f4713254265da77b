/*
 * Fixed option list of three housing types (owner-occupied, rented and company dormitory) in that
 * order, built for an AddressFragment.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class HousingTypeList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final AddressFragment owner;

	HousingTypeList(AddressFragment fragment) {
		this.owner = fragment;
		add("自住");
		add("租住");
		add("公司宿舍");
		
	}
}
