/*
 * Compresses one image file and reports the source and output paths through a callback. run picks
 * the format from the extension and names the output from the source file name through a string
 * resource. ImageCompressor then writes the file. Exceptions are printed and swallowed, so a
 * failure gives no callback.
 */
package dortadex.tyfu.android.huanxin.util;

import android.content.Context;
import android.graphics.Bitmap;

import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.zhxf.android.R;

import java.io.File;

/**
 * 描述 图片压缩任务类
 */
public class ImageCompressTask implements Runnable {

    private Context context;
    private String filePath;
    private CompressCallback callback;

    public ImageCompressTask(Context context, String filePath, CompressCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ImageCompressor compressor = new ImageCompressor();
            ImageCompressor.CompressOptions compressOptions = new ImageCompressor.CompressOptions();
            compressOptions.sourcePath = filePath;
            // The extension match is case sensitive. For any other extension, the format stays
            // whatever CompressOptions starts with.
            if (filePath.endsWith(JPG_EXTENSION)) {
                compressOptions.format = Bitmap.CompressFormat.JPEG;
            } else if (filePath.endsWith(PNG_EXTENSION)) {
                compressOptions.format = Bitmap.CompressFormat.PNG;
            }
            // When the path has no separator, lastIndexOf gives -1, so substring(0) uses the whole
            // path as the file name.
            int index = filePath.lastIndexOf(File.separator);
            File outputFile = StorageUtils
                    .getSdcardFile(context.getString(R.string.format_picture_compress_filename,
                            filePath.substring(index + 1)));
            compressOptions.outputFile = outputFile;
            // 调用压缩方法压缩图片
            Bitmap bitmap = compressor.compressFromUri(context, compressOptions);
            // The callback fires only for a non-null bitmap, on this task's thread, before the
            // bitmap is recycled.
            if (bitmap != null) {
                callback.onSuccess(filePath, compressOptions.outputFile.toString());
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String JPG_EXTENSION = ".jpg";
    private static final String PNG_EXTENSION = ".png";

    public interface CompressCallback {
        public void onSuccess(String originalFile, String desFile);
    }
}
