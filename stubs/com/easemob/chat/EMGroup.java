// Stand-in for the Easemob chat SDK's group (com.easemob.chat.EMGroup); the SDK is not served.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import com.easemob.exceptions.EaseMobException;

/**
 * A chat group: id, name, description, owner, members (the owner among them), whether members
 * may invite others, and whether the logged-in user has blocked its messages.
 */
public class EMGroup {

    private final String groupId;
    private String groupName;
    private final String description;
    private final String owner;
    private final List<String> members = new ArrayList<String>();
    private final List<String> blockedUsers = new ArrayList<String>();
    private final boolean allowInvites;
    private final int maxUsers;
    private boolean msgBlocked;

    EMGroup(String groupId, String groupName, String description, String owner, boolean allowInvites, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.allowInvites = allowInvites;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    public boolean isAllowInvites() {
        return allowInvites;
    }

    public boolean getMsgBlocked() {
        return msgBlocked;
    }

    void setMsgBlocked(boolean msgBlocked) {
        this.msgBlocked = msgBlocked;
    }

    /** Adds the users not yet in the group; refuses any that would pass the member limit or are blocked. */
    synchronized void addMembers(String[] users) throws EaseMobException {
        List<String> added = new ArrayList<String>();
        for (String user : users) {
            if (blockedUsers.contains(user)) {
                throw new EaseMobException(user + " is blocked from group " + groupId);
            }
            if (!members.contains(user) && !added.contains(user)) {
                added.add(user);
            }
        }
        if (members.size() + added.size() > maxUsers) {
            throw new EaseMobException("group " + groupId + " is limited to " + maxUsers + " members");
        }
        members.addAll(added);
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user);
    }

    synchronized void blockUser(String user) {
        members.remove(user);
        if (!blockedUsers.contains(user)) {
            blockedUsers.add(user);
        }
    }
}
