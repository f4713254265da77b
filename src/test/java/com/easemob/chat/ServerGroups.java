package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

/**
 * Test helper: a group that another user made with the logged-in user in it, as the chat server
 * hands it to this client.
 */
public class ServerGroups {

	public static EMGroup joined(String groupId, String owner, String... members) throws EaseMobException {
		EMGroup group = new EMGroup(groupId, "一队群聊", "10", owner, false, 200);
		group.addMembers(new String[] { owner });
		group.addMembers(members);
		EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
		return group;
	}
}
