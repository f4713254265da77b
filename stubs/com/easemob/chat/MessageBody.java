// Stand-in for the Easemob chat SDK's message body (com.easemob.chat.MessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.Serializable;

/**
 * The content of an EMMessage. Serializable, so a body can travel in an Intent extra.
 */
public abstract class MessageBody implements Serializable {

    private static final long serialVersionUID = 1L;
}
