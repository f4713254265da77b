/*
 * Opens the contacts screen for picking new members. It passes a startFrom code of 2, the current
 * member list and the group description. The result comes back to the group details activity under
 * request code 1.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.activity.ContactsActivity;

class OpenContactsListener implements View.OnClickListener {

	final GroupDetailsActivity.MemberAdapter adapter;

	OpenContactsListener(GroupDetailsActivity.MemberAdapter parent) {
		this.adapter = parent;
	}

	@Override
	public void onClick(View v) {
		Intent newIntent = new Intent(adapter.activity,
				ContactsActivity.class);
		newIntent.putExtra("startFrom", 2);
		newIntent
				.putStringArrayListExtra("groupMembers", adapter.activity.memberList);
		newIntent.putExtra("groupDescription",
				adapter.activity.group.getDescription());
		adapter.activity.startActivityForResult(newIntent, 1);
	}

}
