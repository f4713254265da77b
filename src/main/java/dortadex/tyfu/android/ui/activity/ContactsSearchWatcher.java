/*
 * Reruns the contacts search after every edit of the search field, passing its trimmed text to
 * searchUsers.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ContactsSearchWatcher implements TextWatcher {
    final ContactsActivity activity;

    ContactsSearchWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from searchEditText rather than from s; an entry of only spaces becomes
        // an empty query.
        activity.searchUsers(activity.searchEditText.getText().toString().trim());
    }
}
