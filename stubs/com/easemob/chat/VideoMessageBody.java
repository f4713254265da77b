// Stand-in for the Easemob chat SDK's video body (com.easemob.chat.VideoMessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {

    private static final long serialVersionUID = 1L;

    private final String localThumb;
    private final int length;
    private final long fileLength;

    /** length: the duration in seconds; fileLength: the size in bytes. */
    public VideoMessageBody(File videoFile, String thumbPath, int length, long fileLength) {
        super(videoFile);
        this.localThumb = thumbPath;
        this.length = length;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }
}
