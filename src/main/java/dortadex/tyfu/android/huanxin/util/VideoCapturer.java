package dortadex.tyfu.android.huanxin.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.easemob.chat.EMVideoCallHelper;

/**
 * The local camera of a video call: previews the front camera (or the first one) into the local
 * surface. The start flag tells whether the call has been placed or answered.
 */
public class VideoCapturer {

	private final EMVideoCallHelper callHelper;
	private final SurfaceHolder holder;
	private Camera camera;
	private boolean started;

	public VideoCapturer(EMVideoCallHelper callHelper, SurfaceHolder holder) {
		this.callHelper = callHelper;
		this.holder = holder;
	}

	public void setStartFlag(boolean started) {
		this.started = started;
	}

	public boolean isStarted() {
		return started;
	}

	/** Opens the camera and shows its preview; a camera in use or missing shows nothing. */
	public void startCapture() {
		if (camera != null) {
			return;
		}
		try {
			int id = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					id = i;
					break;
				}
			}
			camera = Camera.open(id);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			stopCapture();
		}
	}

	public void stopCapture() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
