// Stand-in for the Easemob chat SDK's message (com.easemob.chat.EMMessage); the SDK is not served.
package com.easemob.chat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

/**
 * One chat message: its type, body, sender and receiver, time, chat type, extra attributes, and
 * its send status. A message that the server would push is made with createReceiveMessage and
 * handed to EMChatManager.receiveMessage.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public Direct direct;
    public Status status = Status.CREATE;
    /** Set once a read receipt for this received message has gone out. */
    public boolean isAcked;
    /** Percent of the attachment transferred. */
    public int progress;

    private final Type type;
    private MessageBody body;
    private final String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private ChatType chatType = ChatType.Chat;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A message from the logged-in user; the receiver is set with setReceipt. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /**
     * A message as the server would deliver it to the logged-in user: set its sender with setFrom
     * (and, for a group, its group id with setReceipt and ChatType.GroupChat).
     */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        message.status = Status.SUCCESS;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(to);
        return message;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new ImageMessageBody(new File(filePath)));
        message.setReceipt(to);
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int length, String to) {
        File videoFile = new File(videoPath);
        EMMessage message = createSendMessage(Type.VIDEO);
        message.addBody(new VideoMessageBody(videoFile, thumbPath, length, videoFile.length()));
        message.setReceipt(to);
        return message;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** Sets the receiver: a user name, or a group id for a group message. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new EaseMobException("no string attribute " + key);
        }
        return (String) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** Told when this message's send or fetch finishes. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    /** Sets the final status and tells the status callback, if any. */
    void finish(boolean success, String error) {
        status = success ? Status.SUCCESS : Status.FAIL;
        EMCallBack callback = statusCallback;
        if (callback != null) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onError(-1, error);
            }
        }
    }

    /** The conversation this message belongs to: the group id for a group, else the other user. */
    String conversationId() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }
}
