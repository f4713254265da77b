// Stand-in for the Easemob chat SDK's chat manager (com.easemob.chat.EMChatManager); the SDK is not served.
// The chat server, sign-in and call media are not rebuilt: login succeeds for any user, messages
// live in memory, and a call goes through its states with no media.
package com.easemob.chat;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;

/**
 * The chat client: the logged-in user, the conversations per user and per group, sending, and
 * video calls.
 * <p>
 * What the server would push enters here: receiveMessage (a message or a command message) and
 * receiveDisconnect (a connection error code, such as -1014 for a login elsewhere). Each tells the
 * listeners registered with registerEventListener or addConnectionListener, on the calling thread.
 */
public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
    private final EMChatOptions chatOptions = new EMChatOptions();

    private volatile String currentUser;
    private volatile boolean connected;
    /** The other side of the call in progress, or null. */
    private String callPeer;
    private boolean callAccepted;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    // ---- sign-in

    /** Signs in as userName; any user and password are accepted. */
    public void login(String userName, String password, EMCallBack callback) {
        if (currentUser != null && !currentUser.equals(userName)) {
            clearUserData();
        }
        currentUser = userName;
        connected = true;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Signs out; the user's conversations, groups and blacklist are dropped. */
    public void logout(EMCallBack callback) {
        endCall();
        clearUserData();
        currentUser = null;
        connected = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The nick would only show in the other side's push notifications, which are not rebuilt. */
    public void updateCurrentUserNick(String nick) {
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Server push: the connection dropped with this error code. */
    public void receiveDisconnect(int errorCode) {
        connected = false;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    // ---- conversations

    /** The conversation with this user or group, made empty on first use. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                boolean group = EMGroupManager.getInstance().getGroup(username) != null;
                conversation = new EMConversation(username, group ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    /** Every conversation by user name or group id; lock on it while reading. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** Loads the stored conversations; they live in memory and are always loaded. */
    public void loadAllConversations() {
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return conversations.remove(username) != null;
    }

    public boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    /** The message with this id in any conversation, or null. */
    public EMMessage getMessage(String msgId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Leaves the chat room; its conversation goes with it. */
    public void leaveChatRoom(String roomId) {
        conversations.remove(roomId);
    }

    // ---- messages

    /**
     * Sends the message to its receiver: it joins its conversation (a command message does not),
     * its status goes to INPROGRESS and then to SUCCESS, or to FAIL when no user is logged in,
     * the receiver is missing, a group message names a group the user is not in, or an
     * attachment's file is gone. The message's status callback and the given callback are told.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.direct = EMMessage.Direct.SEND;
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        if (message.getType() != EMMessage.Type.CMD && message.getTo() != null) {
            getConversation(message.getTo()).addMessage(message);
        }
        message.status = EMMessage.Status.INPROGRESS;
        message.progress = 0;
        String error = null;
        if (!connected) {
            error = "not connected to the chat server";
        } else if (message.getTo() == null) {
            error = "the message has no receiver";
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat
                && EMGroupManager.getInstance().getGroup(message.getTo()) == null) {
            error = "not a member of group " + message.getTo();
        } else if (message.getBody() instanceof FileMessageBody
                && !new File(((FileMessageBody) message.getBody()).getLocalUrl()).exists()) {
            error = "attachment not found";
        }
        if (error == null && message.getBody() instanceof FileMessageBody) {
            message.progress = 100;
            if (callback != null) {
                callback.onProgress(100, null);
            }
        }
        message.finish(error == null, error);
        if (callback != null) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(-1, error);
            }
        }
    }

    /**
     * Fetches a message's attachment again. Attachments stay at their local path, so the fetch
     * succeeds when that file exists; the message's status callback is told.
     */
    public void asyncFetchMessage(EMMessage message) {
        boolean found = message.getBody() instanceof FileMessageBody
                && new File(((FileMessageBody) message.getBody()).getLocalUrl()).exists();
        message.progress = found ? 100 : 0;
        message.finish(found, found ? null : "attachment not found");
    }

    /** Tells the sender that their message was read. */
    public void ackMessageRead(String username, String msgId) throws EaseMobException {
        if (!connected) {
            throw new EMServiceNotReadyException("not connected to the chat server");
        }
        EMMessage message = getMessage(msgId);
        if (message == null) {
            throw new EaseMobException("no message " + msgId);
        }
        message.isAcked = true;
    }

    public void registerEventListener(EMEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Server push: a message for the logged-in user. A chat or group message joins its
     * conversation as unread and raises EventNewMessage (a file is left on the server, to be
     * downloaded into the chat folder); a command message raises
     * EventNewCMDMessage only. Messages from a blacklisted user, or from a group the user is not
     * in or has blocked, are dropped.
     */
    public void receiveMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        if (message.getFrom() != null && EMContactManager.getInstance().isInBlackList(message.getFrom())) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
            if (group == null || group.getMsgBlocked()) {
                return;
            }
        }
        if (message.getType() == EMMessage.Type.FILE) {
            FileMessageBody file = (FileMessageBody) message.getBody();
            file.remoteUrl = "file://" + file.getLocalUrl();
            file.localUrl = new File(PathUtil.getInstance().getImagePath().getParentFile(), file.getFileName()).getPath();
        }
        if (message.getType() == EMMessage.Type.CMD) {
            notifyEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
        } else {
            getConversation(message.conversationId()).addMessage(message);
            notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
        }
    }

    private void notifyEvent(EMNotifierEvent.Event event, EMMessage message) {
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, message);
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(notifierEvent);
        }
    }

    // ---- video calls

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.remove(listener);
    }

    /** With no relay server, a call always runs peer to peer. */
    public boolean isDirectCall() {
        return true;
    }

    /**
     * Calls username: the listeners hear CONNECTING, CONNECTED and, since no media or other side
     * is modelled, ACCEPTED at once.
     */
    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        if (!connected) {
            throw new EMServiceNotReadyException("not connected to the chat server");
        }
        callPeer = username;
        callAccepted = false;
        notifyCall(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        notifyCall(EMCallStateChangeListener.CallState.CONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
        callAccepted = true;
        notifyCall(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /** Answers the call in progress. */
    public void answerCall() {
        if (callPeer == null || callAccepted) {
            throw new IllegalStateException("no call to answer");
        }
        callAccepted = true;
        notifyCall(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /** Turns down the call in progress before it is answered. */
    public void rejectCall() {
        if (callPeer == null || callAccepted) {
            throw new IllegalStateException("no call to reject");
        }
        callPeer = null;
        notifyCall(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /** Ends the call in progress, if there is one. */
    public void endCall() {
        if (callPeer == null) {
            return;
        }
        callPeer = null;
        callAccepted = false;
        notifyCall(EMCallStateChangeListener.CallState.DISCONNNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    private void notifyCall(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : callListeners) {
            listener.onCallStateChanged(state, error);
        }
    }

    private void clearUserData() {
        conversations.clear();
        EMGroupManager.getInstance().clear();
        EMContactManager.getInstance().clear();
    }
}
