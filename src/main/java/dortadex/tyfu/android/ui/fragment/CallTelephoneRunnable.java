/*
 * Runnable that builds a dial intent from a contact's telephone with `UiUtils` and starts it from
 * the owning `LocationFragment`.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.Intent;

import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.utils.UiUtils;

class CallTelephoneRunnable implements Runnable {
    final LocationFragment fragment;
    private final UserBean contact;

    CallTelephoneRunnable(LocationFragment locationFragment, UserBean user) {
        fragment = locationFragment;
        contact = user;
    }

    @Override
    public void run() {
        Intent dial = UiUtils.getIntentToTel(contact.getTelephone());
        // Starting from the fragment rather than a context means it only works while the fragment
        // is attached.
        fragment.startActivity(dial);
    }
}
