/*
 * Two-option list for the employed picker; the labels 是 and 否 must match the strings
 * SocialSecurityFragment compares in initViews and actionSave.
 */
package dortadex.tyfu.android.ui.fragment;

import java.util.ArrayList;

class SocialSecurityYesNoList extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	final SocialSecurityFragment fragment;

	SocialSecurityYesNoList(SocialSecurityFragment socialSecurityFragment) {
		super();
		this.fragment = socialSecurityFragment;
		add("是");
		add("否");
	}
}
