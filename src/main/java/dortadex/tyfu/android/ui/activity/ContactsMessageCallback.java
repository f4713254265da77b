/*
 * Handles message 0 that ContactsParseTask sends to the activity's handler: it refreshes the
 * contacts list, expands groups once when a one-shot flag is set, and hides the progress bar.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContactsMessageCallback implements Handler.Callback {
    final ContactsActivity activity;

    ContactsMessageCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.contactsAdapter.notifyDataSetChanged();
            // isSelectable is cleared at once, so groups expand only on the first refresh after it
            // was set.
            if (activity.isSelectable) {
                activity.isSelectable = false;
                if (activity.linkmen.size() > 0 || activity.departments.size() > 0) {
                    activity.contactsListView.expandGroup(1);
                }
                if (activity.isContactMode && activity.linkmen.size() > 0 && activity.departments.size() > 0) {
                    activity.contactsListView.expandGroup(3);
                }
            }
            activity.progressBar.setVisibility(View.GONE);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
