// Stand-in for the Easemob chat SDK's file opener (com.easemob.util.FileUtils); the SDK is not served.
package com.easemob.util;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

public class FileUtils {

    /** Opens the file in an app that views its type, found by the file's extension. */
    public static void openFile(File file, Activity activity) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("FileUtils", "no app opens " + file, e);
        }
    }
}
