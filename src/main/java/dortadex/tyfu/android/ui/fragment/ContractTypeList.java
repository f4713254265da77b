/*
 * Fixed, ordered list of four contract-type labels that SocialSecurityFragment passes to a
 * RadioDialog for the contract-type field.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class ContractTypeList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final SocialSecurityFragment fragment;

	ContractTypeList(SocialSecurityFragment socialSecurityFragment) {
		super();
		this.fragment = socialSecurityFragment;

		add("固定期限");
		add("无固定期限");
		add("实习合同");
		add("劳务合同");
	}
}
