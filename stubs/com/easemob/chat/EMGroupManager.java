// Stand-in for the Easemob chat SDK's group manager (com.easemob.chat.EMGroupManager); the SDK is not served.
// No chat server: the groups live in memory, and this client's copy is the server's.
package com.easemob.chat;

import java.util.Hashtable;
import java.util.UUID;

import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

/**
 * Creates, changes and dissolves the logged-in user's groups. No other client changes them, so no
 * group event is pushed and a GroupChangeListener is taken and never told.
 */
public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
    }

    /** The group with this id that the logged-in user belongs to, or null. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** The group as the server holds it, or null when there is no such group. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        currentUser();
        return getGroup(groupId);
    }

    /** Stores the group, replacing the one with the same id. */
    public void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    /**
     * Creates a group owned by the logged-in user, with the given members. allowInvites lets
     * members add others; maxUsers caps the member count, the owner included.
     */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites, int maxUsers)
            throws EaseMobException {
        String owner = currentUser();
        EMGroup group = new EMGroup(UUID.randomUUID().toString(), groupName, desc, owner, allowInvites, maxUsers);
        group.addMembers(new String[] { owner });
        group.addMembers(members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public void changeGroupName(String groupId, String groupName) throws EaseMobException {
        existing(groupId).setGroupName(groupName);
    }

    /** The owner adds members. */
    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        ownedGroup(groupId).addMembers(newMembers);
    }

    /** A member adds others to a group that allows invites. */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws EaseMobException {
        EMGroup group = existing(groupId);
        if (!group.isAllowInvites() && !currentUser().equals(group.getOwner())) {
            throw new EaseMobException("group " + groupId + " does not allow members to invite");
        }
        group.addMembers(beInvitedUsernames);
    }

    /** The owner removes a member. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup group = ownedGroup(groupId);
        if (username.equals(group.getOwner()) || !group.removeMember(username)) {
            throw new EaseMobException(username + " cannot be removed from group " + groupId);
        }
    }

    /** The owner removes a member and keeps them from being added again. */
    public void blockUser(String groupId, String username) throws EaseMobException {
        EMGroup group = ownedGroup(groupId);
        if (username.equals(group.getOwner())) {
            throw new EaseMobException("the owner cannot be blocked");
        }
        group.blockUser(username);
    }

    /** The logged-in user leaves a group that they do not own; the group leaves their list. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        EMGroup group = existing(groupId);
        String user = currentUser();
        if (user.equals(group.getOwner())) {
            throw new EaseMobException("the owner cannot leave group " + groupId + ", only dissolve it");
        }
        group.removeMember(user);
        groups.remove(groupId);
    }

    /** The owner dissolves the group. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        ownedGroup(groupId);
        groups.remove(groupId);
    }

    /** Stops the group's messages from reaching the logged-in user. */
    public void blockGroupMessage(String groupId) throws EaseMobException {
        existing(groupId).setMsgBlocked(true);
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        existing(groupId).setMsgBlocked(false);
    }

    /** Drops the logged-in user's groups at logout. */
    void clear() {
        groups.clear();
    }

    private String currentUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EMServiceNotReadyException("not logged in");
        }
        return user;
    }

    private EMGroup existing(String groupId) throws EaseMobException {
        currentUser();
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new EaseMobException("no group " + groupId);
        }
        return group;
    }

    private EMGroup ownedGroup(String groupId) throws EaseMobException {
        EMGroup group = existing(groupId);
        if (!currentUser().equals(group.getOwner())) {
            throw new EaseMobException("only the owner of group " + groupId + " may do this");
        }
        return group;
    }
}
