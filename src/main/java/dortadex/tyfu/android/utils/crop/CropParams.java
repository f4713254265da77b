package dortadex.tyfu.android.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * The settings of one pick-and-crop: where the camera and the crop write (uri, a new file in
 * CropHelper's cache directory), the crop's shape and size, and the compression after it.
 */
public class CropParams {
	public Uri uri;
	public String type;
	public String outputFormat;
	public boolean scale;
	public boolean noFaceDetection;
	public int aspectX;
	public int aspectY;
	public int outputX;
	public int outputY;
	public int compressWidth;
	public int compressHeight;
	public int compressQuality;

	public CropParams(Context context) {
		File dir = CropHelper.getCacheDir(context);
		dir.mkdirs();
		uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
	}

	/** A square 300x300 JPEG, compressed to at most 640x640 at quality 90. */
	public void setDefault() {
		type = "image/*";
		outputFormat = Bitmap.CompressFormat.JPEG.toString();
		scale = true;
		noFaceDetection = true;
		aspectX = 1;
		aspectY = 1;
		outputX = 300;
		outputY = 300;
		compressWidth = 640;
		compressHeight = 640;
		compressQuality = 90;
	}
}
