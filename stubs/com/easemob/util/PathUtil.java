// Stand-in for the Easemob chat SDK's storage paths (com.easemob.util.PathUtil); the SDK is not served.
package com.easemob.util;

import java.io.File;

/**
 * Where chat attachments are kept: folders under the process's temporary directory (the app's
 * cache directory on Android), made on first use.
 */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private static File dir(String name) {
        File dir = new File(new File(System.getProperty("java.io.tmpdir"), "chat"), name);
        dir.mkdirs();
        return dir;
    }
}
