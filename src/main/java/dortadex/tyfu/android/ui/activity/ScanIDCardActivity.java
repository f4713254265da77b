/*
 * Runs a full-screen camera preview, finds a card in each preview frame with IDCardAPI, saves the
 * chosen frame as JPEG files and then binds RecogService through recogConnection. The order is
 * onCreate (screen metrics and, unless a stored preference says otherwise, binding AuthService),
 * onStart (views and surface callback), surfaceCreated (opens the camera and starts the repeating
 * timer task), then surfaceChanged (preview size and start of preview). After that, onPreviewFrame
 * receives every frame. It takes one of two paths: a border-then-sharpness check for most card
 * types, or an MRZ signal check when cardType is 3000. The flags captured, mrzCaptured, scanning
 * and previewStopped decide whether a frame is processed. Both paths build the output file names
 * from pictureName's timestamp.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.core.AppConfig;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.ViewfinderView;
import dortadex.zhxf.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wintone.idcard.android.AuthService;
import wintone.idcard.android.IDCardAPI;
import wintone.idcard.android.RecogService;

/**
 * 身份证识别界面
 */
public class ScanIDCardActivity extends BaseActivity implements PreviewCallback, SurfaceHolder.Callback,
		OnClickListener {

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 117;

	/**
	 * Intent extra key that onCreate reads into requestedType, which defaults to 0 when the extra
	 * is absent.
	 */
	public static final String EXTRA_TYPE = "type";

	int requestedType;

	private DisplayMetrics dm = new DisplayMetrics();
	/** 界面最上面提示标签 */
	private TextView docTypeText;
	private ImageButton flashButton;// 闪光灯
	private ImageButton backButton;// 返回按钮
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	Camera camera;
	/**
	 * Static, so ViewfinderView and other classes see the same value; onStart sets it from the
	 * "nMainId" extra (default 2), and the MRZ path in onPreviewFrame overwrites it with 1034,
	 * 1036 or 1033.
	 */
	public static int cardType;
	private RelativeLayout docTypeLayout;
	private ViewfinderView viewfinderView;
	private int displayWidth;
	private int displayHeight;
	private boolean flashOn = false;
	private IDCardAPI idCardApi = new IDCardAPI();
	/** JPEG 压缩质量 */
	private int jpegQuality = 100;
	String pictureNameTagValue = "";
	/** 图片名字 */
	private String pictureNameTag = "";
	/**
	 * Filled by ConfirmSideLine and read back as left, top, right and bottom when a sharp frame
	 * locks the viewfinder outline.
	 */
	private int[] borderFrame = new int[4];
	/** 拍摄成功表示 */
	private boolean captured = false;
	/**
	 * Passed to YuvImage, so it must match the preview buffer layout; NV21 is the default preview
	 * format of android.hardware.Camera.
	 */
	private int yuvFormat = ImageFormat.NV21;
	/**
	 * onPreviewFrame runs the border/sharpness path only while this is true and captured is false.
	 */
	boolean scanning = false;
	/** 拍照是否停止 */
	boolean previewStopped = false;
	/**
	 * Makes onPreviewFrame read the preview size from the camera once; every later frame reuses
	 * the cached previewSize.
	 */
	private boolean firstFrame = true;

	Handler mainHandler = new Handler();
	Handler cameraHandler = new Handler();

	Handler timerHandler = new Handler();
	boolean mrzCaptured = false;
	Runnable delayRunnable = new ScanIDCardResetTask(this);

	byte[] frameData;
	int frameWidth, frameHeight;
	int mrzLeft, mrzRight, mrzTop, mrzBottom, mrzExtra;
	private double screenInches;
	String devCode;
	/**
	 * While true, each frame is passed to ConfirmSideLine; it goes false after a border is found,
	 * so the next frames only test sharpness.
	 */
	private boolean searchingSideLine = true;
	/**
	 * A field rather than a local, so a border found in one frame stays at 1 for the next frames
	 * while sharpness is retested.
	 */
	private int sideLineResult = 0;
	/**
	 * Counts the frames checked for sharpness since the border was found; past 3 the border search
	 * starts again.
	 */
	private int clearFrameCount = 0;
	Vibrator vibrator;

	public RecogService.a_2 recogService;
	/** Recognised text, as logged after a successful read. */
	String recogResultString;

	/** 图片存储地址 */
	String wintoneImagePath;
	/** 头像图片存储地址 */
	String headImagePath;
	/** 识别结果TXT存储地址 */
	private String idCaptureTextPath;
	/** 图片存储目录 */
	public String picDir;

	private String apiKey = "YOUR_DEV_CODE";
	private Size previewSize;
	AuthService.a_2 authService;
	ServiceConnection authConnection;
	/**
	 * Bound when a frame is captured, on both the border path and the MRZ path.
	 */
	public ServiceConnection recogConnection = new RecogServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picDir = getString(R.string.dir_scan_idcard);
		wintoneImagePath = picDir + "WintoneIDCard.jpg";
		headImagePath = picDir + "head.jpg";
		idCaptureTextPath = picDir + "idcapture.txt";

		devCode = (String) AppConfig.getInstance().getKeyByPropertyName(ScanIDCardActivity.this, "wentong_devcode");

		// AuthService is bound only while the stored "dortadex_orc_verification" flag is false or
		// missing.
		if (!AppPreferences.getInstance().getBooleanKey("dortadex_orc_verification", false)) {
			bindAuthService();
		}
		Intent intent = getIntent();
		if (intent != null) {
			requestedType = intent.getIntExtra(EXTRA_TYPE, 0);
		}

		// Window features must be requested before setContentView, which is why this comes ahead
		// of the layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setContentView(R.layout.activity_scan_idcard);

		// Kept for findView, which onStart calls after onCreate, so the button and label sizes
		// come from these values.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Gives the screen diagonal in inches from pixels over dpi on each axis; for 1080x1920 at
		// 480 dpi that is sqrt(2.25² + 4²) ≈ 4.59, which findView compares with 8.0 to choose the
		// label text size.
		screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
		System.out.println("Screen inches : " + screenInches);

		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

	}

	private void bindAuthService() {

		authConnection = new AuthServiceConnection(ScanIDCardActivity.this);
		Intent intent = new Intent(ScanIDCardActivity.this, AuthService.class);
		bindService(intent, authConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onStart() {

		super.onStart();
		RecogService.b = false;
		findView();
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Read on every onStart, so a return to the screen resets any type that the MRZ path
		// wrote.
		cardType = getIntent().getIntExtra("nMainId", 2);
		ViewfinderView.setIdcardType(cardType);
		docTypeText.setTextColor(Color.rgb(243, 153, 18));
		docTypeText.setText(getString(R.string.ID_card));

	}

	@Override
	protected void onStop() {

		super.onStop();

		releaseCamera();
	}

	public void findView() {
		docTypeLayout = (RelativeLayout) findViewById(R.id.bg_camera_doctype);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceViwe);
		flashButton = (ImageButton) findViewById(R.id.imbtn_flash);
		backButton = (ImageButton) findViewById(R.id.imbtn_camera_back);

		backButton.setOnClickListener(this);

		docTypeText = (TextView) findViewById(R.id.tv_camera_doctype);
		flashButton.setOnClickListener(this);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The display rotation is given to the viewfinder so that its overlay follows the screen
		// orientation.
		rotation = getWindowManager().

				getDefaultDisplay()

				.

				getRotation();

		viewfinderView.setDirecttion(rotation);

		// Every control is sized and placed as a fraction of the screen width or height; at a
		// width of 1920 the flash and back buttons are (int)(1920*0.05) = 96 px square with a left
		// margin of 76.
		RelativeLayout.LayoutParams flashlp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.05),
				(int) (screenWidth * 0.05));

		flashlp.leftMargin = (int) (screenWidth * 0.04);
		flashlp.topMargin = (int) (screenHeight * 0.05);

		flashButton.setLayoutParams(flashlp);

		RelativeLayout.LayoutParams backlp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.05),
				(int) (screenWidth * 0.05));
		backlp.leftMargin = (int) (screenWidth * 0.04);
		// Places the back button near the bottom edge; for 1920x1080 this gives (int)(1047.6) -
		// (int)(115.2) = 1047 - 115 = 932.
		backlp.topMargin = (int) (screenHeight * 0.97) - (int) (screenWidth * 0.06);

		backButton.setLayoutParams(backlp);

		RelativeLayout.LayoutParams texlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight);

		surfaceView.setLayoutParams(texlp);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (screenWidth * 0.65),
				(int) (screenWidth * 0.05));
		lp.leftMargin = (int) (screenWidth * 0.2);
		lp.topMargin = (int) (screenHeight * 0.46);

		docTypeLayout.setLayoutParams(lp);

		// Screens with a diagonal of 8 inches or more get the larger 25sp label; all others get
		// 20sp.
		if (screenInches >= 8.0) {
			docTypeText.setTextSize(25);
		} else {
			docTypeText.setTextSize(20);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imbtn_flash:
			// The code calls this only after the camera has been opened in surfaceCreated, because
			// it reads parameters from the live camera.
			Parameters parameters = camera.getParameters();
			List<String> flashModes = parameters.getSupportedFlashModes();
			// Check if camera torch mode is supported
			if (flashModes != null && flashModes.contains(Parameters.FLASH_MODE_TORCH)) {

				// flashOn records the torch state, so each tap turns the torch on or off and swaps
				// the button image to match.
				if (!flashOn) {
					flashButton.setBackgroundResource(R.drawable.flash_off);
					flashOn = true;
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
				} else if (flashOn) {
					flashButton.setBackgroundResource(R.drawable.flash_on);
					flashOn = false;
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
				}

			} else {
				ToastUtils.toast(currentActivity, R.string.unsupportflash);
			}
			break;
		case R.id.imbtn_camera_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!previewStopped) {

			// Once previewStopped is set, every later frame is ignored.
			if (firstFrame) {
				firstFrame = false;
				Camera.Parameters params = camera.getParameters();
				previewSize = params.getPreviewSize();
			}

			// cardType 3000 takes the MRZ path below; every other value goes through border
			// detection and a sharpness check.
			if (cardType != 3000) {

				if (!captured && scanning) {
					// These card types share the first recognition region and later save the whole
					// frame instead of a crop.
					if (cardType == 2 || cardType == 22
							|| cardType == 1030 || cardType == 1031 || cardType == 1032 || cardType == 1005
							|| cardType == 1001 || cardType == 2001 || cardType == 2004 || cardType == 2002
							|| cardType == 2003 || cardType == 14 || cardType == 15) {

						// The region spans 20%–85% of the width and is centred vertically with a
						// height of 0.41004673×width; for 640x480 it is (128, (int)(217.57)/2 =
						// 108, 544, (int)(742.43)/2 = 371).
						idCardApi.SetROI((int) (previewSize.width * 0.2),
								(int) (previewSize.height - 0.41004673 * previewSize.width) / 2,
								(int) (previewSize.width * 0.85),
								(int) (previewSize.height + 0.41004673 * previewSize.width) / 2);

					} else if (cardType == 5 || cardType == 6) {

						// Same vertical band as above, but a little narrower: 22%–83% of the
						// width.
						idCardApi.SetROI((int) (previewSize.width * 0.22),
								(int) (previewSize.height - 0.41004673 * previewSize.width) / 2,
								(int) (previewSize.width * 0.83),
								(int) (previewSize.height + 0.41004673 * previewSize.width) / 2);
					} else {
						// All other types use a taller band of 0.45×width; for 640x480 that is
						// (128, 96, 544, 384).
						idCardApi.SetROI((int) (previewSize.width * 0.2),
								(int) (previewSize.height - 0.45 * previewSize.width) / 2,
								(int) (previewSize.width * 0.85),
								(int) (previewSize.height + 0.45 * previewSize.width) / 2);
					}

					// Once a border has been found, the search is skipped and the earlier result
					// is kept.
					if (searchingSideLine) {
						sideLineResult = idCardApi.ConfirmSideLine(data, previewSize.width, previewSize.height,
								borderFrame);
					}
					int clearResult = 0;
					if (sideLineResult == 1) {
						searchingSideLine = false;
						clearFrameCount++;
						// After a border, frames 1 to 3 are tested for sharpness; the fourth one
						// resets the counter, turns searching back on and leaves, so the border
						// must be found again.
						if (clearFrameCount > 3) {
							searchingSideLine = true;
							clearFrameCount = 0;
							return;
						}
						// 检测图像是否模糊。
						clearResult = idCardApi.CheckPicIsClear(data, previewSize.width, previewSize.height);

						// A sharp frame sends the found border to the viewfinder and turns
						// searching back on for the next round.
						if (clearResult == 1) {// 图像清晰时锁定边框
							searchingSideLine = true;
							clearFrameCount = 0;
							viewfinderView.setCheckLeftFrame(borderFrame[0]);
							viewfinderView.setCheckTopFrame(borderFrame[1]);
							viewfinderView.setCheckRightFrame(borderFrame[2]);
							viewfinderView.setCheckBottomFrame(borderFrame[3]);

						}

					}

					// A frame is captured only when it both kept a border and passed the sharpness
					// test in this call.
					if (sideLineResult == 1 && clearResult == 1) {

						frameData = data;
						// All output names share one timestamp tag, so the image, the head image
						// and the text file of one capture can be paired.
						pictureNameTag = pictureName();
						wintoneImagePath = picDir + "WintoneIDCard_" + pictureNameTag + ".jpg";
						idCaptureTextPath = picDir + "idcapture_" + pictureNameTag + ".txt";
						headImagePath = picDir + "head_" + pictureNameTag + ".jpg";
						String readwriteImagePath = picDir + "WintoneIDCard_" + pictureNameTag + "_full.jpg";
						File dir = new File(picDir);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// The frame is wrapped as a YuvImage so that it can be encoded to JPEG; it
						// is not decoded to a bitmap first.
						YuvImage image = new YuvImage(frameData, yuvFormat, previewSize.width, previewSize.height, null);
						ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();

						// For the first group of types the whole frame is saved; the others get a
						// crop.
						if (cardType == 2 || cardType == 22 || cardType == 1030 || cardType == 1031
								|| cardType == 1032 || cardType == 1005 || cardType == 1001 || cardType == 2001
								|| cardType == 2004 || cardType == 2002 || cardType == 2003 || cardType == 14
								|| cardType == 15) {

							image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), jpegQuality,
									outputSteam);
						} else {
							// Crops 15%–80% of the width and a centred band 0.47×width tall; for
							// 640x480 that is (96, 89, 512, 390).
							image.compressToJpeg(
									new Rect((int) (previewSize.width * 0.15),
											(int) (previewSize.height - 0.47 * previewSize.width) / 2,
											(int) (previewSize.width * 0.8),
											(int) (previewSize.height + 0.47 * previewSize.width) / 2),
									jpegQuality, outputSteam);
						}

						// An I/O failure is only printed to the log, and the capture and binding
						// below still go ahead.
						try {
							FileOutputStream fos = new FileOutputStream(readwriteImagePath);
							try {
								fos.write(outputSteam.toByteArray());
							} finally {
								fos.close();
							}
							outputSteam.close();
						} catch (IOException e) {

							e.printStackTrace();
						}

						// The tag from above is reused, so wintoneImagePath keeps the same tag as
						// idCaptureTextPath and headImagePath.
						wintoneImagePath = picDir + "WintoneIDCard_" + pictureNameTag + ".jpg";
						// This stops onPreviewFrame from capturing again, because the border path
						// needs captured to be false.
						captured = true;
						// Stops the repeating timer task once a frame is taken; it is cancelled
						// here but only set to null in surfaceDestroyed.
						if (captureTimerTask != null) {
							captureTimerTask.cancel();
						}

						lastCaptureTime = System.currentTimeMillis();
						RecogService.b = false;
						Intent futuraIntent = new Intent(ScanIDCardActivity.this, RecogService.class);
						// Recognition starts through recogConnection once the service is bound;
						// BIND_AUTO_CREATE creates the service if it is not running.
						bindService(futuraIntent, recogConnection, BIND_AUTO_CREATE);
					}
				}

			} else {
				frameData = data;
				frameWidth = previewSize.width;
				frameHeight = previewSize.height;
				// The MRZ search region is the middle third of the height across 15%–85% of the
				// width; for 640x480 it is left 96, right 544, top 160, bottom 320.
				mrzLeft = (int) (0.15 * previewSize.width);
				mrzRight = (int) (previewSize.width * 0.85);
				mrzTop = previewSize.height / 3;
				mrzBottom = previewSize.height * 2 / 3;
				int returnType = idCardApi.GetAcquireMRZSignalEx(frameData, previewSize.width, previewSize.height,
						mrzLeft, mrzRight, mrzTop, mrzBottom, 0);
				System.out.println("returnType:" + returnType);
				// Return values 1, 2 and 3 each set their own cardType (1034, 1036, 1033) and then
				// run the same capture steps; any other value leaves the frame unused.
				switch (returnType) {
				case 1:
					if (!mrzCaptured) {
						// mrzCaptured allows one capture per screen session, so later frames that
						// also report a signal are ignored.
						cardType = 1034;
						mrzCaptured = true;
						lastCaptureTime = System.currentTimeMillis();

						pictureNameTag = pictureName();
						wintoneImagePath = picDir + "WintoneIDCard_" + pictureNameTag + ".jpg";
						idCaptureTextPath = picDir + "idcapture_" + pictureNameTag + ".txt";
						headImagePath = picDir + "head_" + pictureNameTag + ".jpg";
						// Saves only the MRZ region crop, under the main image name without a
						// "_full" suffix.
						createPreviewPicture(frameData, "WintoneIDCard_" + pictureNameTag + ".jpg", picDir, frameWidth,
								frameHeight, mrzLeft, mrzTop, mrzRight, mrzBottom);

						Intent recogIntent = new Intent(ScanIDCardActivity.this, RecogService.class);
						bindService(recogIntent, recogConnection, BIND_AUTO_CREATE);
					}
					break;
				case 2:

					if (!mrzCaptured) {
						cardType = 1036;
						mrzCaptured = true;
						lastCaptureTime = System.currentTimeMillis();

						pictureNameTag = pictureName();
						wintoneImagePath = picDir + "WintoneIDCard_" + pictureNameTag + ".jpg";
						idCaptureTextPath = picDir + "idcapture_" + pictureNameTag + ".txt";
						headImagePath = picDir + "head_" + pictureNameTag + ".jpg";
						createPreviewPicture(frameData, "WintoneIDCard_" + pictureNameTag + ".jpg", picDir, frameWidth,
								frameHeight, mrzLeft, mrzTop, mrzRight, mrzBottom);

						Intent recogIntent = new Intent(ScanIDCardActivity.this, RecogService.class);
						bindService(recogIntent, recogConnection, BIND_AUTO_CREATE);
					}
					break;

				case 3:

					if (!mrzCaptured) {
						cardType = 1033;
						mrzCaptured = true;
						lastCaptureTime = System.currentTimeMillis();

						pictureNameTag = pictureName();
						wintoneImagePath = picDir + "WintoneIDCard_" + pictureNameTag + ".jpg";
						idCaptureTextPath = picDir + "idcapture_" + pictureNameTag + ".txt";
						headImagePath = picDir + "head_" + pictureNameTag + ".jpg";
						createPreviewPicture(frameData, "WintoneIDCard_" + pictureNameTag + ".jpg", picDir, frameWidth,
								frameHeight, mrzLeft, mrzTop, mrzRight, mrzBottom);

						Intent recogIntent = new Intent(ScanIDCardActivity.this, RecogService.class);
						bindService(recogIntent, recogConnection, BIND_AUTO_CREATE);
					}
					break;
				}

			}

		}
	}

	private long lastCaptureTime;

	int previewWidth2;

	int previewHeight2;
	private int rotation;

	private int screenWidth;

	private int screenHeight;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			Parameters parameters = camera.getParameters();
			List<Size> sizes = null;
			sizes = parameters.getSupportedPreviewSizes();

			// 640x480 is the fallback when nothing in the loops below qualifies.
			int previewWidth = 640;
			int previewHeight = 480;

			// 4:3 屏幕只选 4:3 的预览尺寸
			if ((((float) screenWidth) / screenHeight == 4.0f / 3.0f)
					|| (((float) screenWidth) / screenHeight == 3.0f / 4.0f)) {
				// A screen whose float ratio is exactly 4:3 or 3:4 takes this branch and considers
				// only preview sizes with exactly that ratio.
				int cycles = sizes.size();

				// When the camera reports a single size, that size is used without any check.
				if (sizes.size() == 1) {
					previewWidth = sizes.get(0).width;
					previewHeight = sizes.get(0).height;
				} else {
					for (int i = 0; i < cycles; i++) {
						Size size = sizes.get(i);
						// A size is skipped only when it is both taller than 960 and wider than
						// 1280, so 1280x960 still qualifies.
						if (size.height > 960 && size.width > 1280) {
							continue;
						} else if (((float) size.width / size.height == 4.0f / 3.0f)
								|| ((float) size.width / size.height == 3.0f / 4.0f)) {
							// A strict comparison, so among sizes of equal width the first one
							// listed is kept.
							if (previewWidth < size.width) {
								previewWidth = size.width;
								previewHeight = size.height;
							}
						}
					}
				}
			} else {
				int cycles = sizes.size();
				if (sizes.size() == 1) {
					previewWidth = sizes.get(0).width;
					previewHeight = sizes.get(0).height;
				} else {
					// Example: the list 1920x1080, 1280x720, 640x480 skips 1920x1080, then takes
					// 1280x720 because 640 <= 1280, and leaves 640x480 because 1280 <= 640 is
					// false.
					for (int i = 0; i < cycles; i++) {
						Size s = sizes.get(i);
						if (s.height > 960 && s.width > 1280) {
							continue;
						} else if (previewWidth <= s.width) {
							previewWidth = s.width;
							previewHeight = s.height;
						}
					}
				}
			}
			previewWidth2 = previewWidth;
			previewHeight2 = previewHeight;

			// Uses autofocus only where the camera lists it; otherwise the focus mode is not
			// changed.
			if (parameters.getSupportedFocusModes().contains("auto")) {
				parameters.setFocusMode("auto");
			}

			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setExposureCompensation(0);
			// The size recorded here is what onPreviewFrame later reads back and caches when the
			// first frame arrives.
			parameters.setPreviewSize(previewWidth, previewHeight);// 设置最终设备各参数
			System.out.println("WIDTH:" + previewWidth + "---HEIGHT:" + previewHeight);

			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This activity is the frame callback, so every preview frame reaches onPreviewFrame
			// until the callback is cleared at release.
			camera.setPreviewCallback(this);
			camera.setParameters(parameters);

			// The parameters are applied before startPreview so that the preview starts at the
			// chosen size.
			camera.startPreview();
		}
	}

	private TimerTask captureTimerTask;

	private Timer timer;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// An open camera is reused when the surface is created again while the camera has not
			// been released.
			if (camera == null) {
				camera = Camera.open();
			}
			timer = new Timer();
			// A TimerTask can be scheduled only once, so a new one is made whenever the field has
			// been set to null, as surfaceDestroyed does.
			if (captureTimerTask == null) {
				captureTimerTask = new FocusRetryTask(this);
			}

			System.out.println("Build.MODEL:" + Build.MODEL);

			// The first run is after 200 ms and it repeats every 2500 ms until the timer or the
			// task is cancelled.
			timer.schedule(captureTimerTask, 200, 2500); // 200ms后开始，每2500ms执行一次

		} catch (Exception e) {
			// The camera is busy or refused: without it the screen can't scan, so it closes.
			ToastUtils.toast(currentActivity, R.string.Open_the_equipment_failure);
			finish();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// The timer is stopped before the camera is released, so its task does not run against a
		// camera that is closing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		captureTimerTask = null;

		synchronized (this) {

			try {
				if (camera != null) {
					// The frame callback is cleared first, so no frame is delivered to
					// onPreviewFrame while the camera is stopped and released.
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception e) {
				Log.i("TAG", e.getMessage());
			}
		}
	}

	/**
	 * Does the same release as surfaceDestroyed and is called from onStop; the null check makes a
	 * second call do nothing.
	 */
	final void releaseCamera() {
		synchronized (this) {
			try {
				if (camera != null) {
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception e) {
				Log.i("TAG", e.getMessage());
			}
		}
	}

	/**
	 * Returns at once when the camera has not been opened or has already been released.
	 */
	final void autoFocus() {
		if (camera == null) {
			return;
		}
		synchronized (camera) {
			try {
				// A null focus-mode list is treated as "auto not supported", and the user sees a
				// toast.
				if (camera.getParameters().getSupportedFocusModes() != null
						&& camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					camera.autoFocus(new AutoFocusListener(this));
				} else {
					ToastUtils.toast(currentActivity, R.string.unsupport_auto_focus);
				}
			} catch (Exception e) {
				// On failure the preview is restarted to bring the camera back to a running state,
				// and the user is told that focusing failed.
				e.printStackTrace();
				camera.stopPreview();
				camera.startPreview();
				ToastUtils.toast(currentActivity, R.string.toast_autofocus_failure);
			}
		}
	}

	/**
	 * Does nothing unless check is true; path must contain '/', otherwise substring is given -1
	 * and throws.
	 */
	public void createFile(String path, String content, boolean check) {

		if (check) {
			System.out.println("path:" + path);
			File dir = new File(path.substring(0, path.lastIndexOf("/")));

			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(path);
			// A missing file is created and written; an existing one is deleted first, so content
			// always replaces the old text and is never appended.
			if (!file.exists())
				try {
					file.createNewFile();

					OutputStream outputStream = new FileOutputStream(path);
					try {
						byte[] bytes = content.toString().getBytes();
						int i = 0 + bytes.length;
						outputStream.write(bytes, 0, i);
						outputStream.flush();
					} finally {
						outputStream.close();
					}

					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			else {
				file.delete();

				try {
					file.createNewFile();

					OutputStream outputStream2 = new FileOutputStream(path);
					try {
						// Encodes with the platform default charset and writes the whole array.
						byte[] bytes2 = content.toString().getBytes();
						int j = 0 + bytes2.length;
						outputStream2.write(bytes2, 0, j);
						outputStream2.flush();
					} finally {
						outputStream2.close();
					}

					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file name is appended to readwriteImagePath without a separator, so that directory
	 * string must end with one for the file to land inside it.
	 */
	public void createPreviewPicture(byte[] data, String readwriteImageName, String readwriteImagePath,
			int previewWidth, int previewHeight, int mrzLeft, int mrzTop, int mrzRight, int mrzBottom) {

		File dir = new File(readwriteImagePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		YuvImage image = new YuvImage(data, yuvFormat, previewWidth, previewHeight, null);
		ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
		// Only the rectangle given by the four bounds is encoded, so the saved JPEG is the cropped
		// region at jpegQuality.
		image.compressToJpeg(new Rect(mrzLeft, mrzTop, mrzRight, mrzBottom), jpegQuality, outputSteam);
		try {
			FileOutputStream fos = new FileOutputStream(readwriteImagePath + readwriteImageName);
			try {
				fos.write(outputSteam.toByteArray());
			} finally {
				fos.close();
			}
			outputSteam.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds a 14-character local timestamp, year then zero-padded month, day, hour, minute and
	 * second; two calls within the same second return the same string.
	 */
	public String pictureName() {
		int year;
		int month;
		int day;
		int hour;
		int minute;
		int second;

		String imageName = "";

		Time t = new Time();
		t.setToNow();
		year = t.year;
		// Time.month counts from 0, so 1 is added to give the calendar month.
		month = t.month + 1;
		day = t.monthDay;
		hour = t.hour;
		minute = t.minute;
		second = t.second;

		// Each part below 10 gets a leading "0", so minute 5 becomes "05" and every part after the
		// year takes two characters.
		if (month < 10) {
			imageName = String.valueOf(year) + "0" + String.valueOf(month);
		} else {
			imageName = String.valueOf(year) + String.valueOf(month);

		}

		if (day < 10) {
			imageName = imageName + "0" + String.valueOf(day);
		} else {
			imageName = imageName + String.valueOf(day);
		}

		if (hour < 10) {
			imageName = imageName + "0" + String.valueOf(hour);
		} else {
			imageName = imageName + String.valueOf(hour);
		}

		if (minute < 10) {
			imageName = imageName + "0" + String.valueOf(minute);
		} else {
			imageName = imageName + String.valueOf(minute);
		}

		if (second < 10) {
			imageName = imageName + "0" + String.valueOf(second);
		} else {
			imageName = imageName + String.valueOf(second);
		}

		return imageName;
	}

}
