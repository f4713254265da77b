/*
 * Handles a has/none choice for car ownership. It copies the picked text into haveCarText and
 * shows the car-type and car-number fields only when the answer is 有.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import dortadex.tyfu.android.view.RadioDialog;

/**
 * 有或无选项监听器
 */
class HasNoVisibilitySelectListener implements RadioDialog.ItemSelectListener {
	final PeopleFamilyFragment owner;
	
	HasNoVisibilitySelectListener(PeopleFamilyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void selectItem(String name) {
		owner.haveCarText.setText(name);
		// Only the exact strings 有 and 无 change visibility; any other text is still copied above
		// but leaves both fields as they were.
		if(name.equals("有")){
			owner.carTypeText.setVisibility(View.VISIBLE);
			owner.carNumEdit.setVisibility(View.VISIBLE);
		}else if(name.equals("无")){
			owner.carTypeText.setVisibility(View.GONE);
			owner.carNumEdit.setVisibility(View.GONE);
		}
	}
	
}
