// Stand-in for the Easemob chat SDK's file body (com.easemob.chat.NormalFileMessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {

    private static final long serialVersionUID = 1L;

    private final long fileSize;

    public NormalFileMessageBody(File file) {
        super(file);
        this.fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }
}
