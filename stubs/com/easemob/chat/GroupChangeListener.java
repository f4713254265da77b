// Stand-in for the Easemob chat SDK's group listener (com.easemob.chat.GroupChangeListener); the SDK is not served.
package com.easemob.chat;

/**
 * Registered with EMGroupManager.addGroupChangeListener, to be told of group events that the
 * server pushes to the logged-in user (the stand-in has none to push).
 */
public interface GroupChangeListener {

    /** The group's owner removed the logged-in user from the group. */
    void onUserRemoved(String groupId, String groupName);

    /** The group's owner dissolved the group. */
    void onGroupDestroy(String groupId, String groupName);
}
