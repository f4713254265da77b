// Stand-in for the Easemob chat SDK's contact manager (com.easemob.chat.EMContactManager); the SDK is not served.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

/**
 * The logged-in user's blacklist: messages from a blacklisted user are not delivered.
 */
public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    private final List<String> blackList = new ArrayList<String>();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** both: whether the other user is kept from this one too; with no other client, it changes nothing. */
    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EMServiceNotReadyException("not logged in");
        }
        if (username == null || username.equals(EMChatManager.getInstance().getCurrentUser())) {
            throw new EaseMobException("cannot blacklist " + username);
        }
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    synchronized boolean isInBlackList(String username) {
        return blackList.contains(username);
    }

    synchronized void clear() {
        blackList.clear();
    }
}
