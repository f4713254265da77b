// Stand-in for the Easemob chat SDK's voice body (com.easemob.chat.VoiceMessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

    private static final long serialVersionUID = 1L;

    private final int length;

    /** length: the recording's duration in seconds. */
    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
