// Stand-in for the Easemob chat SDK's image body (com.easemob.chat.ImageMessageBody); the SDK is not served.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    private static final long serialVersionUID = 1L;

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }
}
