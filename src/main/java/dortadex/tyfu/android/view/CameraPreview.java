/*
 * Hosts a camera preview on a SurfaceView, in still-image or video mode, and captures JPEG
 * pictures. The caller supplies the Camera in the constructor or through setCamera. surfaceChanged
 * then stops the preview, picks a supported size close to the surface's shape, applies it, and
 * restarts the preview with face detection. takePicture starts an asynchronous capture, and its
 * JPEG bytes come back through onPictureTaken. surfaceDestroyed releases the camera, and after
 * that every camera method only logs until setCamera supplies a new one. Static helpers check for
 * camera hardware, build system capture intents, and compute timestamped output paths.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import dortadex.tyfu.android.utils.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CameraPreview extends SurfaceView implements Camera.FaceDetectionListener, Camera.PictureCallback, SurfaceHolder.Callback {
	private static final String TAG = CameraPreview.class.getSimpleName();

	public static interface CaptureCallback {

		void onComplete(File file);

		void onError(Exception e);
	}

	public enum MediaType {
		IMAGE, VIDEO
	}

	/**
	 * Sorts sizes ascending by height, then by width, so 1280x720 comes before 640x960 and 640x480
	 * comes before 800x480.
	 */
	private static class SizeComparator implements Comparator<Camera.Size> {
		@Override
		public int compare(Camera.Size size1, Camera.Size size2) {
			return size1.height != size2.height ? size1.height - size2.height : size1.width - size2.width;
		}
	}

	/**
	 * Set on every surfaceChanged; stays null until a surface has been sized, or when the camera
	 * offers no sizes.
	 */
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	private Camera camera;

	/**
	 * Callback and output file for the capture in progress; both are passed to PictureSaver along
	 * with this view once the JPEG data arrives.
	 */
	CaptureCallback callback;

	File outputFile;

	/**
	 * Set when a capture starts, so overlapping takePicture calls are ignored; onPictureTaken
	 * resets it only on the error path shown here.
	 */
	boolean takingPicture;
	private MediaType mediaType;

	public CameraPreview(Context context, Camera camera, MediaType mediaType) {
		super(context);
		Log.w(TAG, "初始化");
		setCamera(camera);
		this.mediaType = mediaType;
		holder = getHolder();
		holder.addCallback(this);
		// Push buffers are what older platform versions need for a camera preview surface; newer
		// versions set this type automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Keeps any earlier outputFile, so a capture started here writes to the last file given, or
	 * reports an error if none was ever set. A call made while a capture is running is dropped,
	 * and its callback is never stored.
	 */
	public void takePicture(CaptureCallback callback) {
		if (camera == null) {
			Log.e(TAG, "takePicture : mCamera is null");
		} else {
			if (!takingPicture) {
				takingPicture = true;
				this.callback = callback;
				// Only the third (JPEG) callback is registered; the shutter and raw callbacks are
				// null.
				camera.takePicture(null, null, this);
			}
		}
	}

	public void takePicture(File outputFile, CaptureCallback callback) {
		if (camera == null) {
			Log.e(TAG, "takePicture : mCamera is null");
		} else {
			if (!takingPicture) {
				takingPicture = true;
				this.outputFile = outputFile;
				this.callback = callback;
				camera.takePicture(null, null, this);
			}
		}
	}

	@Override
	public void onPictureTaken(final byte[] data, Camera camera) {
		Log.w(TAG, "onPictureTaken");
		// Without a target file the capture fails at once: the busy flag is cleared so another
		// picture can be taken, and the stored callback gets the error.
		if (outputFile == null) {
			takingPicture = false;
			this.callback.onError(new IllegalArgumentException("Error creating media file, check storage permissions"));
			return;
		}
		// PictureSaver receives this view and the JPEG bytes; writing the file and notifying the
		// callback happen there.
		new PictureSaver(this, data).start();
	}

	public boolean isTakingPicture() {
		return takingPicture;
	}

	public static Intent getIntentForCaptureImage(String dirName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri fileUri = getOutputUri(MediaType.IMAGE, dirName);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		return intent;
	}

	public static Intent getIntentForCaptureVideo(String dirName) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

		Uri fileUri = getOutputUri(MediaType.VIDEO, dirName);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		// MediaStore defines 1 as the high-quality setting for this extra.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

		return intent;
	}

	private static Uri getOutputUri(CameraPreview.MediaType type, String dirName) {
		File file = getOutputMediaFile(type, dirName);
		// Null when the media directory cannot be created, and the intents then carry a null
		// output extra.
		return file == null ? null : Uri.fromFile(file);
	}

	@Override
	public void onFaceDetection(Camera.Face[] faces, Camera camera) {
		Log.w(TAG, "onFaceDetection");
		// Only the first face's centre is logged, whatever the count.
		if (faces.length > 0) {
			Log.w(TAG, "face detected: " + faces.length + " Face 1 Location X: " + faces[0].rect.centerX() + "Y: " + faces[0].rect.centerY());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.w(TAG, "surfaceCreated");
		if (this.camera == null) {
			Log.e(TAG, "surfaceCreated : mCamera is null");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.w(TAG, "surfaceDestroyed");
		// Releasing here frees the camera for other apps; the field is nulled so later calls take
		// their null-camera branches.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.w(TAG, "surfaceChanged");
		if (camera == null) {
			Log.e(TAG, "surfaceChanged : mCamera is null");
			return;
		}

		if (this.holder.getSurface() == null) {
			return;
		}

		// Parameters such as sizes can only change while the preview is stopped. Stopping a
		// preview that is not running may throw, and that exception is ignored.
		try {
			camera.stopPreview();
		} catch (Exception e) {
		}

		// If no size is found, the current parameters are kept and the preview still restarts.
		previewSize = getOptimalSize(w, h);
		if (previewSize != null) {

			AppLog.warn("mPreviewWidth=" + previewSize.width + ",mPreviewHeight=" + previewSize.height);
			Camera.Parameters parameters = camera.getParameters();
			// In image mode only the picture size changes, and in video mode only the preview
			// size, matching the list getOptimalSize searched.
			if (mediaType == MediaType.IMAGE) {
				parameters.setPictureSize(previewSize.width, previewSize.height);
			} else if (mediaType == MediaType.VIDEO) {
				parameters.setPreviewSize(previewSize.width, previewSize.height);
			}
			camera.setParameters(parameters);
		}
		startPreview();
	}

	/**
	 * Returns true only when the camera exists, reports the mode as supported, and accepts the new
	 * parameters; an unsupported mode, a null support list or any exception gives false.
	 */
	public boolean setFlashMode(String flashMode) {
		boolean result = false;
		if (camera == null) {
			Log.e(TAG, "setFlashMode : mCamera is null");
		} else {
			Camera.Parameters params = camera.getParameters();
			try {
				List<String> supportedFlashModes = params.getSupportedFlashModes();
				if (supportedFlashModes != null && supportedFlashModes.contains(flashMode)) {
					params.setFlashMode(flashMode);
					camera.setParameters(params);
					result = true;
				} else {
					Log.w(TAG, "不支持设置闪光灯模式");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Same contract as setFlashMode, but for focus modes.
	 */
	public boolean setFocusMode(String focusMode) {
		boolean result = false;
		if (camera == null) {
			Log.e(TAG, "setFocusMode : mCamera is null");
		} else {
			Camera.Parameters params = camera.getParameters();
			try {
				List<String> supportedFocusModes = params.getSupportedFocusModes();
				if (supportedFocusModes != null && supportedFocusModes.contains(focusMode)) {
					params.setFocusMode(focusMode);
					camera.setParameters(params);
					result = true;
				} else {
					Log.w(TAG, "不支持设置焦点模式");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public void startPreview() {
		Log.w(TAG, "startPreview");
		try {
			// The display must be attached before startPreview. A null camera throws here, and
			// that is only logged, like any other failure.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			startFaceDetection();
		} catch (Exception e) {
			Log.e(TAG, "Error starting camera preview : " + e.getMessage());
		}
	}

	public void startFaceDetection() {
		if (camera == null) {
			Log.e(TAG, "startFaceDetection : mCamera is null");
		} else {
			try {
				Camera.Parameters params = camera.getParameters();
				// Face detection must start after the preview is running, and only when the
				// hardware reports that it can detect at least one face.
				if (params.getMaxNumDetectedFaces() > 0) {
					camera.setFaceDetectionListener(this);
					camera.startFaceDetection();
				} else {
					Log.w(TAG, "不支持脸部识别");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setCamera(Camera camera) {
		Log.w(TAG, "mCamera=" + this.camera + ",camera=" + camera);
		this.camera = camera;
	}

	public Camera.Size getPreviewSize() {
		return previewSize;
	}

	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static File getOutputMediaFile(MediaType type, String dirName) {

		// Only the path is built: the file itself is not created, and null is returned if the
		// directory is missing and cannot be made.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(TAG, "failed to create directory");
				return null;
			}
		}

		// The name changes once per second, so two calls within the same second give the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = null;
		if (type == MediaType.IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MediaType.VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}

	/** Picks a supported size whose aspect ratio is within 0.1 of the surface's, closest in height; falls back to closest height. */
	private Camera.Size getOptimalSize(int w, int h) {
		AppLog.warn("getOptimalSize:w=" + w + ",h=" + h);
		Camera.Size size = null;
		List<Camera.Size> sizes = null;
		if (mediaType == MediaType.IMAGE) {
			sizes = camera.getParameters().getSupportedPictureSizes();
		} else if (mediaType == MediaType.VIDEO) {
			sizes = camera.getParameters().getSupportedPreviewSizes();
		}
		if (sizes != null && sizes.size() > 0) {
			// The ratio is taken long side over short side, so orientation does not matter; for
			// example, 1080x1920 gives 1.777.
			double targetRatio = w > h ? (double) w / h : (double) h / w;
			AppLog.warn("targetRatio=" + targetRatio);
			int shortSide = Math.min(w, h);
			double minDiff = Double.MAX_VALUE;
			for (Camera.Size candidateSize : sizes) {
				// With a 1.777 target, 1920x1080 (1.777) passes the 0.1 test below, while 1280x960
				// (1.333) is skipped.
				double ratio = candidateSize.width > candidateSize.height ? (double) candidateSize.width / candidateSize.height : (double) candidateSize.height / candidateSize.width;
				AppLog.warn("size.width=" + candidateSize.width + ",size.height=" + candidateSize.height + ",ratio=" + ratio);
				if (Math.abs(ratio - targetRatio) > 0.1) {
					continue;
				}

				// The candidate's height is compared with the surface's short side; with shortSide
				// 1080, a height of 1080 wins with a difference of 0. On a tie the earlier size is
				// kept.
				if (Math.abs(candidateSize.height - shortSide) < minDiff) {
					size = candidateSize;
					minDiff = Math.abs(candidateSize.height - shortSide);
				}
			}

			// Reached when no size is within the ratio tolerance; the closest height is taken
			// regardless of shape.
			if (size == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size candidateSize : sizes) {
					if (Math.abs(candidateSize.height - shortSide) < minDiff) {
						size = candidateSize;
						minDiff = Math.abs(candidateSize.height - shortSide);
					}
				}
			}
		}
		return size;
	}

	/**
	 * Sorts the supported sizes with SizeComparator and returns the middle exact-ratio match. If
	 * there is none, it returns 640x480 when offered, or else the middle size overall; it returns
	 * null if the list is empty.
	 */
	private Camera.Size chooseSizeByAspect(int w, int h) {
		List<Camera.Size> sizes = null;
		if (mediaType == MediaType.IMAGE) {
			sizes = camera.getParameters().getSupportedPictureSizes();
		} else if (mediaType == MediaType.VIDEO) {
			sizes = camera.getParameters().getSupportedPreviewSizes();
		}
		if (sizes != null && sizes.size() > 0) {
			Collections.sort(sizes, new SizeComparator());
			List<Camera.Size> sizesToChoose = new ArrayList<Camera.Size>();
			float aspectRatio = w * 1.0f / h;
			AppLog.warn("aspectRatio=" + aspectRatio);
			boolean hasRightCamera = false;
			Camera.Size defaultSize = null;
			for (Camera.Size candidateSize : sizes) {
				AppLog.warn("size.width=" + candidateSize.width + ",size.height=" + candidateSize.height);
				// Exact float equality in either orientation; for example, 1920/1080 and 1280/720
				// both give the same float, so 1280x720 matches a 1920x1080 surface.
				if (aspectRatio == candidateSize.width * 1.0f / candidateSize.height || aspectRatio == candidateSize.height * 1.0f / candidateSize.width) {
					sizesToChoose.add(candidateSize);
				}

				if (!hasRightCamera && candidateSize.width == 640 && candidateSize.height == 480) {
					defaultSize = candidateSize;
					hasRightCamera = true;
				}
			}
			if (sizesToChoose.size() > 0) {
				AppLog.warn("摄像机支持的分辨率宽高比与屏幕宽高比相同的有:" + sizesToChoose.size() + "个");
				// The middle element of the height-sorted matches; with three matches that is
				// index 1.
				return sizesToChoose.get(sizesToChoose.size() / 2);
			} else {
				AppLog.warn("摄像机支持的分辨率宽高比没有与屏幕宽高比相同的");
				if (!hasRightCamera) {
					return sizes.get(sizes.size() / 2);
				} else {
					return defaultSize;
				}
			}

		}
		return null;
	}
}
