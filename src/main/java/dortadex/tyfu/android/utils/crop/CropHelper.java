package dortadex.tyfu.android.utils.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import dortadex.tyfu.android.DortadexApp;

/**
 * Picks a picture from the gallery or the camera, crops it with the system's crop activity and
 * compresses the result. The gallery returns with REQUEST_CROP, the camera with REQUEST_CAMERA;
 * the camera's picture then goes through the crop, which returns with REQUEST_CROP.
 */
public class CropHelper {
	public static final int REQUEST_CROP = 127;
	public static final int REQUEST_CAMERA = 128;
	private static final String CACHE_DIR = "crop";

	static File getCacheDir(Context context) {
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, CACHE_DIR);
	}

	public static Intent buildGalleryIntent(CropParams params) {
		// A picture left from an earlier pick must not pass for this one's crop.
		new File(params.uri.getPath()).delete();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(params.type);
		return putCropExtras(intent, params);
	}

	public static Intent buildCameraIntent(CropParams params) {
		new File(params.uri.getPath()).delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}

	static Intent buildCropFromUriIntent(Uri source, CropParams params) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, params.type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return putCropExtras(intent, params);
	}

	private static Intent putCropExtras(Intent intent, CropParams params) {
		intent.putExtra("crop", "true");
		intent.putExtra("scale", params.scale);
		intent.putExtra("aspectX", params.aspectX);
		intent.putExtra("aspectY", params.aspectY);
		intent.putExtra("outputX", params.outputX);
		intent.putExtra("outputY", params.outputY);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", params.outputFormat);
		intent.putExtra("noFaceDetection", params.noFaceDetection);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
		return intent;
	}

	/**
	 * Takes every activity result of the screen; results of other requests are ignored.
	 */
	public static void handleResult(CropCallback callback, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			callback.onFailed("result code " + resultCode);
			return;
		}
		CropParams params = callback.getCropParams();
		if (params == null) {
			callback.onFailed("no crop parameters");
			return;
		}
		File cropped = new File(params.uri.getPath());
		if (requestCode == REQUEST_CAMERA) {
			callback.handleIntent(buildCropFromUriIntent(params.uri, params), REQUEST_CROP);
		} else if (cropped.length() > 0) {
			callback.onPhotoCropped(params.uri);
			try {
				callback.onCompressed(compress(cropped, params));
			} catch (Exception e) {
				callback.onFailed(e.getMessage());
			}
		} else if (data != null && data.getData() != null) {
			// The gallery gave the picture without cropping it: crop it now.
			callback.handleIntent(buildCropFromUriIntent(data.getData(), params), REQUEST_CROP);
		} else {
			callback.onFailed("no picture returned");
		}
	}

	/** Scales the picture down to fit compressWidth x compressHeight and saves it as a JPEG. */
	static Uri compress(File source, CropParams params) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getPath(), options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= params.compressWidth
				&& options.outHeight / (sampleSize * 2) >= params.compressHeight) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
		if (bitmap == null) {
			throw new Exception("cannot read " + source);
		}
		if (bitmap.getWidth() > params.compressWidth || bitmap.getHeight() > params.compressHeight) {
			float scale = Math.min((float) params.compressWidth / bitmap.getWidth(),
					(float) params.compressHeight / bitmap.getHeight());
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		File target = new File(source.getParentFile(), "compressed_" + source.getName());
		FileOutputStream out = new FileOutputStream(target);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
		return Uri.fromFile(target);
	}

	/** Deletes the pictures that picking and cropping left behind. */
	public static void clearCacheDir() {
		File[] files = getCacheDir(DortadexApp.getApp()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
