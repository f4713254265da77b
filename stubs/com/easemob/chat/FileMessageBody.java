// Stand-in for the Easemob chat SDK's file body (com.easemob.chat.FileMessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.File;

/**
 * A body that carries a file. With no chat server, an attachment stays at its local path: that
 * path is also its remote address, and there is no download secret.
 */
public abstract class FileMessageBody extends MessageBody {

    private static final long serialVersionUID = 1L;

    private final String fileName;
    private final String localUrl;

    FileMessageBody(File file) {
        this.fileName = file.getName();
        this.localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return localUrl;
    }

    public String getSecret() {
        return null;
    }
}
