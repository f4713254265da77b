// Stand-in for the Easemob chat SDK's conversation (com.easemob.chat.EMConversation); the SDK is not served.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user or in one group, oldest first, with the count of received
 * messages not yet read. Held in memory only: every message is already loaded.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    /** Appends the message unless it is already here; a received message counts as unread. */
    public synchronized void addMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            type = EMConversationType.GroupChat;
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            type = EMConversationType.ChatRoom;
        }
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            unreadMsgCount++;
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage getMessage(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : messages.get(index);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /** Marks every message of this conversation as read. */
    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.remove(index);
        }
    }

    public synchronized void clear() {
        messages.clear();
        unreadMsgCount = 0;
    }

    /**
     * The messages older than startMsgId that are not loaded yet. All messages live in memory
     * and are loaded from the start, so there are none.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
