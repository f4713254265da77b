/*
 * Parses the contacts JSON and the friends JSON, replaces the activity's linkmen and departments
 * lists with the results, and then sends message 0 to the activity's handler, which
 * ContactsMessageCallback turns into a list refresh. Each input is handled on its own: an empty
 * string, or a response whose header reports failure, leaves that list as it was. When
 * cacheEnabled is set, each successful raw JSON string is stored in JsonCacheManager under its
 * cache key.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import dortadex.tyfu.android.bean.BranchMemberBean;
import dortadex.tyfu.android.bean.ContactResponse;
import dortadex.tyfu.android.bean.DepartmentResponse;
import dortadex.tyfu.android.bean.DeptBean;
import dortadex.tyfu.android.utils.JsonCacheManager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

class ContactsParseTask implements Runnable {
    private final String contactsJson;
    private final boolean cacheEnabled;
    private final String friendsJson;
    final ContactsActivity activity;

    ContactsParseTask(ContactsActivity activity, String contactsJson, boolean cacheEnabled, String friendsJson) {
        this.activity = activity;
        this.contactsJson = contactsJson;
        this.cacheEnabled = cacheEnabled;
        this.friendsJson = friendsJson;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(contactsJson)) {
            ContactResponse response = JSON.parseObject(contactsJson, ContactResponse.class);
            if (response.getHeader().isResult()) {
                if (cacheEnabled) {
                    JsonCacheManager.getInstance().setStringKey("DORTADEX_CACHE_LINKMAN_JSON", contactsJson);
                }
                // The list is cleared before the null check on contacts, so a successful response
                // without contacts leaves it empty.
                activity.linkmen.clear();
                ArrayList<BranchMemberBean> contacts = response.getBody().getContacts();
                if (contacts != null) {
                    activity.linkmen.addAll(contacts);
                }
            }
        }
        if (!TextUtils.isEmpty(friendsJson)) {
            DepartmentResponse response = JSON.parseObject(friendsJson, DepartmentResponse.class);
            if (response.getHeader().isResult()) {
                if (cacheEnabled) {
                    JsonCacheManager.getInstance().setStringKey("DORTADEX_CACHE_FRIENDS_JSON", friendsJson);
                }
                activity.departments.clear();
                ArrayList<DeptBean> departments = response.getBody().getDepartments();
                if (departments != null) {
                    activity.departments.addAll(departments);
                }
                // filterCurrentUser runs only after a successful friends response, once
                // departments has been refilled.
                activity.filterCurrentUser(cacheEnabled);
            }
        }
        // The message is sent even when both inputs were empty, so the progress bar still gets
        // hidden.
        activity.handler.sendMessage(activity.handler.obtainMessage(0));
    }
}
