// Stand-in for the Easemob chat SDK's file body (com.easemob.chat.FileMessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.File;

/**
 * A body that carries a file. With no chat server, a sent attachment stays at its local path: that
 * path is also its remote address, and there is no download secret. A received file's remote
 * address is a file URL of the sender's copy, and its local path is where the download puts it.
 */
public abstract class FileMessageBody extends MessageBody {

    private static final long serialVersionUID = 1L;

    private final String fileName;
    String localUrl;
    String remoteUrl;

    FileMessageBody(File file) {
        this.fileName = file.getName();
        this.localUrl = file.getAbsolutePath();
        this.remoteUrl = localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return null;
    }
}
