/*
 * Runs a full-screen camera screen that previews and records up to 30 seconds of MP4 video, then
 * returns the file path as the activity result. When the preview surface is created, the camera is
 * opened, cancelNotifications picks a frame rate and a preview size, and the preview starts. Start
 * builds a MediaRecorder from that camera and those values. Stop, the time limit, back, errors and
 * onPause all go through resetRecording, which releases the recorder before the camera. The
 * camera, recorder, chosen size and frame rate are shared fields that these paths read and
 * replace.
 */
package dortadex.tyfu.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.VideoView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 视频录制
 */
@Deprecated
public class RecorderVideoActivity extends BaseActivity implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = RecorderVideoActivity.class
			.getSimpleName();
	private static final String LOG_PREFIX = TAG + "-->";
	// 设置视频最大时长
	private static final int MAX_DURATION_MS = 30 * 1000;
	/**
	 * Used only when the camera lists this rate; otherwise the lowest supported rate is taken.
	 */
	private static final int PREFERRED_FRAME_RATE = 15;
	/**
	 * Compared as a string with the chronometer text "MM:SS"; zero padding makes string order
	 * match time order, so "00:00" is too short and "00:01" or more passes.
	 */
	private static final String MIN_DURATION_TEXT = "00:01";
	/** 开启视频预览画面的 */
	private VideoView videoView;
	private Chronometer recordTimer;
	private ImageView startButton, stopButton;
	private Button switchButton;
	private SurfaceHolder surfaceHolder;
	private PowerManager.WakeLock wakeLock;
	private MediaRecorder mediaRecorder;
	private Camera camera;
	/**
	 * Set anew by each prepareRecorder call; this is the file that cancelRecording deletes and
	 * returnRecordedVideo hands back.
	 */
	private String outputFilePath = "";
	/**
	 * Holds the screen size at first, which serves only as the target aspect ratio, and is then
	 * replaced by the chosen camera preview size, which becomes the recorder's video size.
	 */
	private int previewWidth;
	private int previewHeight;
	/** 前置照相机是1 后置的0 */
	private int cameraFacing = 0;
	/**
	 * -1 means no rate was chosen, so prepareRecorder leaves the recorder's frame rate unset.
	 */
	private int previewFrameRate = -1;
	private static final String RECORD_ERROR_TIP = "录制视频出错";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_recorder_video);
		previewWidth = UiUtils.getScreenWidth(getApplicationContext());
		previewHeight = UiUtils.getScreenHeight(getApplicationContext());
		AppLog.e("初始值:previewWidth=" + previewWidth + ",previewHeight="
				+ previewHeight);
		initViews();
	}

	/** 初始化控件 */
	private void initViews() {
		findViewById(R.id.rl_title_bar_back).setOnClickListener(
				new RecordVideoClickListener(RecorderVideoActivity.this));
		switchButton = (Button) findViewById(R.id.switch_btn);
		switchButton.setOnClickListener(this);
		switchButton.setVisibility(View.VISIBLE);
		videoView = (VideoView) findViewById(R.id.mVideoView);
		startButton = (ImageView) findViewById(R.id.recorder_start);
		stopButton = (ImageView) findViewById(R.id.recorder_stop);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		surfaceHolder = videoView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		recordTimer = (Chronometer) findViewById(R.id.chronometer);

	}

	@Override
	protected void onStart() {
		super.onStart();

		switchButton.setVisibility(View.VISIBLE);
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		recordTimer.setBase(SystemClock.elapsedRealtime());
	}

	@Override
	protected void onResume() {
		// The lock is created only when null, so repeated resumes don't stack locks; onPause
		// releases it and nulls it again.
		if (wakeLock == null) {
			// Create a bright wake lock
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			wakeLock.acquire();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the recorder and the camera; surfaceCreated reopens the camera if the surface
		// is created again.
		resetRecording(false);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			AppLog.w("............surfaceCreated");
			if (camera == null) {
				if (!openCamera()) {
					showCameraError();
					return;
				}
			}
			// Frame rate and preview size must be chosen while the camera is open and before
			// preview starts, because prepareRecorder reads them later.
			cancelNotifications();
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			resetRecording(false);
			showCameraError();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppLog.w(LOG_PREFIX + "surfaceDestroyed");
	}

	private boolean openCamera() {
		try {
			// Facing 0 opens camera id 0, and any other value opens id 1; on RuntimeException,
			// resetRecording(true) shows the error toast and the method returns false.
			if (0 == cameraFacing) {
				camera = Camera.open(0);
			} else {
				camera = Camera.open(1);
			}
			camera.lock();
			surfaceHolder = videoView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Rotates the preview 90 degrees, matching the 90-degree orientation hint given to the
			// recorder for this camera.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// set the focus mode
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			// set preview parameters
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
			resetRecording(true);
			return false;
		}
		return true;
	}

	/**
	 * 处理预览画面改变事件
	 */
	protected void cancelNotifications() throws Exception {
		AppLog.w("............handleSurfaceChanged");
		// With no camera, the whole screen is cancelled: the output file is deleted and the
		// activity finishes.
		if (camera == null) {
			cancelRecording();
			return;
		}
		{
			List<Integer> frameRates = camera.getParameters()
					.getSupportedPreviewFrameRates();
			if (frameRates != null && frameRates.size() > 0) {
				// Ascending order makes get(0) the lowest supported rate, which is the fallback.
				Collections.sort(frameRates);
				boolean preferredFlagExist = false;
				for (int i : frameRates) {
					if (i == PREFERRED_FRAME_RATE) {
						preferredFlagExist = true;
					}
				}
				if (preferredFlagExist) {
					previewFrameRate = PREFERRED_FRAME_RATE;
				} else {
					previewFrameRate = frameRates.get(0);
				}
			}
		}
		{
			List<Camera.Size> previewSizes = camera.getParameters()
					.getSupportedPreviewSizes();
			if (previewSizes != null && previewSizes.size() > 0) {
				// Sorted by height and then width, ascending, so the middle index gives a
				// mid-range resolution.
				Collections.sort(previewSizes, new SizeComparator());
				boolean preferred_640_480_preview = false;
				Camera.Size fixSize = null;
				List<Camera.Size> optimalSizes = new ArrayList<Camera.Size>();
				// 选择分辨率宽高比与屏幕宽高比相同的分辨率
				float scale = previewWidth * 1.0f / previewHeight;
				AppLog.w("scale=" + scale);
				for (Camera.Size size : previewSizes) {
					AppLog.w("size.width=" + size.width + ",size.height="
							+ size.height);
					// Both orientations are tested because the screen ratio is portrait while
					// camera sizes are usually listed as landscape.
					if (scale == size.width * 1.0f / size.height
							|| scale == size.height * 1.0f / size.width) {
						optimalSizes.add(size);
					}
					// The first 640x480 entry is remembered as the fallback when no size matches
					// the screen ratio.
					if (!preferred_640_480_preview && 640 == size.width
							&& 480 == size.height) {
						preferred_640_480_preview = true;
						fixSize = size;
					}
				}
				if (optimalSizes.size() > 0) {
					AppLog.w("摄像机支持的分辨率宽高比与屏幕宽高比相同的有:"
							+ optimalSizes.size() + "个");
					// Middle of the matching sizes: with 3 matches, index 3/2 = 1 is used.
					fixSize = optimalSizes.get(optimalSizes.size() / 2);
				} else {
					AppLog.w("摄像机支持的分辨率宽高比没有与屏幕宽高比相同的");
					if (!preferred_640_480_preview) {
						// Without a ratio match or 640x480, the middle of all supported sizes is
						// used.
						fixSize = previewSizes.get(previewSizes.size() / 2);
					}
				}
				previewWidth = fixSize.width;
				previewHeight = fixSize.height;
				// The chosen size is also saved to preferences under these two keys.
				AppPreferences
						.getInstance()
						.setIntKey(
								"DORTADEX_CONF_PREVIEW_WIDTH",
								previewWidth);
				AppPreferences
						.getInstance()
						.setIntKey(
								"DORTADEX_CONF_PREVIEW_HEIGHT",
								previewHeight);
				AppLog.e("最终采用：previewWidth=" + previewWidth
						+ ",previewHeight=" + previewHeight);
			}
		}
	}

	/**
	 * 分辨率由小到大排序
	 */
	private static class SizeComparator implements Comparator<Camera.Size> {

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.height != rhs.height)
				return lhs.height - rhs.height;
			else
				return lhs.width - rhs.width;
		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.switch_btn:// 摄像头切换
				switchCamera();
				break;
			case R.id.recorder_start:// 开始录制
				// Stays false if startRecording throws, so an exception leads to the same failure
				// path.
				boolean success = false;
				try {
					success = startRecording();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (success) {
					switchButton.setVisibility(View.GONE);
					startButton.setVisibility(View.GONE);
					stopButton.setVisibility(View.VISIBLE);
					recordTimer.setBase(SystemClock.elapsedRealtime());
					recordTimer.start();
					ToastUtils.toast(getApplication(),
							R.string.The_video_to_start);
				} else {
					ToastUtils.toast(getApplicationContext(), RECORD_ERROR_TIP);
					// A failed start deletes the output file and finishes the activity.
					cancelRecording();
				}
				break;
			case R.id.recorder_stop:// 结束录制
				stopRecording(false);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetRecording(true);
		}
	}

	public boolean startRecording() throws Exception {
		try {
			if (prepareRecorder()) {
				// Set video length limit callback listener
				mediaRecorder.setOnInfoListener(this);
				mediaRecorder.setOnErrorListener(this);
				mediaRecorder.start();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@SuppressLint("NewApi")
	private boolean prepareRecorder() throws Exception {
		if (!StorageUtils.hasSdcard()) {
			ToastUtils.toast(getApplicationContext(), "没有SD卡");
			return false;
		}
		if (camera == null) {
			if (!openCamera()) {
				showCameraError();
				return false;
			}
		}
		// The camera must be unlocked before MediaRecorder.setCamera so the recorder can use it;
		// preview stops first.
		camera.stopPreview();
		camera.unlock();
		videoView.setVisibility(View.VISIBLE);
		// A leftover recorder is stopped and released before the new one replaces the field.
		if (null != mediaRecorder) {
			releaseRecorder();
		}
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// The front camera gets a 270-degree hint and the back camera 90, so the saved file plays
		// upright.
		if (1 == cameraFacing) {
			mediaRecorder.setOrientationHint(270);// 前置摄像头旋转270度
		} else {
			mediaRecorder.setOrientationHint(90);
		}
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setVideoSize(previewWidth, previewHeight);
		// 384 * 1024 = 393216 bits per second.
		mediaRecorder.setVideoEncodingBitRate(384 * 1024);
		if (previewFrameRate != -1) {
			mediaRecorder.setVideoFrameRate(previewFrameRate);
		}
		// The file name comes from a format string filled with a yyyyMMdd_HHmmss timestamp, so
		// each recording gets a new path.
		outputFilePath = StorageUtils.getSdcardPath(currentActivity.getString(
				R.string.format_video_filename, DateTimeUtils.format(
						"yyyyMMdd_HHmmss", new Date())));
		AppLog.w("视频文件输出的路径:" + outputFilePath);
		mediaRecorder.setOutputFile(outputFilePath);
		// When 30000 ms is reached, the recorder stops and onInfo gets MAX_DURATION_REACHED.
		mediaRecorder.setMaxDuration(MAX_DURATION_MS);
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

		try {
			mediaRecorder.prepare();
			return true;

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns false when prepare throws; the camera stays unlocked and the failure path in
		// onClick cleans up.
		return false;
	}

	public void stopRecording(boolean toReturn) throws Exception {
		// Stops and releases recorder and camera first so the file is finalized before it is
		// checked, deleted or returned.
		resetRecording(false);
		switchButton.setVisibility(View.VISIBLE);
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		// true comes from the time limit and shows a dialog whose two buttons get listeners built
		// with this activity; false comes from the stop button.
		if (toReturn) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setCancelable(false);
			dialog.setContent("视频录制完成是否上报?");
			dialog.setBtnCancel("否", new RecordVideoConfirmListener(
					RecorderVideoActivity.this));
			dialog.setBtnConfirm("是", new RecordVideoRetryListener(
					RecorderVideoActivity.this));
			dialog.show();
		} else {
			// Example: a timer showing "00:00" fails and the file is deleted; "00:05" passes and
			// the video is returned.
			if (recordTimer.getText().toString().compareTo(MIN_DURATION_TEXT) >= 0) {
				returnRecordedVideo();
			} else {
				ToastUtils.toast(getApplicationContext(), "视频太短啦,请重新录制");
				StorageUtils.delete(outputFilePath);
			}
		}

	}

	final void returnRecordedVideo() {
		Intent mIntent = new Intent();
		// The caller gets the plain file path parsed as a Uri in the result intent's data.
		mIntent.setData(Uri.parse(outputFilePath));
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@SuppressLint("NewApi")
	public void switchCamera() throws Exception {
		// Nothing is done without an open camera or with fewer than two cameras.
		if (null == camera
				|| Camera.getNumberOfCameras() < 2)
			return;
		// Disabled while switching; the finally block re-enables it even if opening the camera
		// throws.
		switchButton.setEnabled(false);
		try {
		if (null != camera) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Toggles between ids 0 and 1 and keeps cameraFacing equal to the opened id.
		switch (cameraFacing) {
		case 0:
			camera = Camera.open(1);
			cameraFacing = 1;
			break;
		case 1:
			camera = Camera.open(0);
			cameraFacing = 0;
			break;
		}
		try {
			camera.lock();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(videoView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			// On IOException the camera is left null; prepareRecorder and surfaceCreated reopen it
			// through openCamera using the new facing.
			camera.release();
			camera = null;
		}

		} finally {
			switchButton.setEnabled(true);
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		AppLog.w(LOG_PREFIX + "onInfo");
		// Only the max-duration event is handled; other info codes are just logged.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			AppLog.w(LOG_PREFIX + "时间到,保存视频,并返回");
			try {
				stopRecording(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		AppLog.e(LOG_PREFIX + "onError");
		ToastUtils.toast(getApplicationContext(), "录制视频出错");
		// Any recorder error discards the recording: the file is deleted and the activity
		// finishes.
		cancelRecording();
	}

	private void showCameraError() {
		// The non-cancelable dialog offers one button only, with a listener built from this
		// activity.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelable(false);
		dialog.setContent(R.string.Open_the_equipment_failure);
		dialog.setBtnCancel("关闭",
				new RecordVideoCancelListener(RecorderVideoActivity.this));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		resetRecording(false);
		// Releases a lock still present at destroy; onPause normally has released and nulled it
		// already.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onDestroy();
	}

	/**
	 * 按返回键,取消录制
	 */
	@Override
	public void onBackPressed() {
		// Back discards the recording instead of returning a result.
		cancelRecording();
	}

	/**
	 * 取消录制,删除录制的文件
	 */
	final void cancelRecording() {
		// Resources are released before the file is deleted, so the recorder no longer writes to
		// it.
		resetRecording(false);
		StorageUtils.delete(outputFilePath);
		finish();
	}

	private void resetRecording(boolean isError) {
		// The recorder goes first because it holds the camera given through setCamera.
		releaseRecorder();
		adjustDisplayDensity();
		recordTimer.stop();
		if (isError) {
			ToastUtils.toast(getApplicationContext(), RECORD_ERROR_TIP);
		}
	}

	private void releaseRecorder() {
		try {
			if (mediaRecorder != null) {
				// Listeners are cleared first so stopping can't call back into onInfo or onError
				// during teardown.
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setOnInfoListener(null);
				// stop throws if nothing was recorded; the exception is logged and the finally
				// block still releases.
				mediaRecorder.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}

	/**
	 * 停止预览并释放摄像头
	 */
	protected void adjustDisplayDensity() {
		try {
			if (camera != null) {
				camera.stopPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Release runs in finally, so the camera is freed and nulled even when stopPreview
			// throws.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}
}
