/*
 * Switches the member adapter into selection mode and redraws the list. While that mode is on,
 * taps on members go through MemberClickListener's removal path.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
	final GroupDetailsActivity.MemberAdapter adapter;
	EditModeClickListener(GroupDetailsActivity.MemberAdapter parent){
		this.adapter=parent;
	}
	@Override
	public void onClick(View v) {
		adapter.selectionMode = true;
		adapter.notifyDataSetChanged();
	}
}
