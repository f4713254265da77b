/*
 * Opens ContactsActivity from the conversation fragment with the extra "startFrom" set to 1.
 * Request code 2 is used, and since the fragment starts the activity, the result returns to the
 * fragment's onActivityResult.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.content.Intent;
import android.view.View;

import dortadex.tyfu.android.ui.activity.ContactsActivity;

class ContactsClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    ContactsClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ContactsActivity.class);
        intent.putExtra("startFrom", 1);
        fragment.startActivityForResult(intent, 2);
    }
}
