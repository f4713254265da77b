package dortadex.tyfu.android.huanxin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩: 按比例缩小到不超过最大边长, 再按质量写入输出文件
 */
public class ImageCompressor {

	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	public static class CompressOptions {
		public String sourcePath;
		public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		public File outputFile;
	}

	/**
	 * Returns the scaled bitmap after writing it to options.outputFile, or null when the source
	 * cannot be decoded.
	 */
	public Bitmap compressFromUri(Context context, CompressOptions options) throws Exception {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(options.sourcePath, bounds);
		int sampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(options.sourcePath, decode);
		if (bitmap == null) {
			return null;
		}
		FileOutputStream out = new FileOutputStream(options.outputFile);
		try {
			bitmap.compress(options.format, QUALITY, out);
		} finally {
			out.close();
		}
		return bitmap;
	}
}
