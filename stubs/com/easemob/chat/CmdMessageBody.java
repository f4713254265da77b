// Stand-in for the Easemob chat SDK's command body (com.easemob.chat.CmdMessageBody); the SDK is not served.
package com.easemob.chat;

/**
 * A command message's body: the action that receivers switch on. Command messages are never
 * stored in a conversation.
 */
public class CmdMessageBody extends MessageBody {

    private static final long serialVersionUID = 1L;

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
