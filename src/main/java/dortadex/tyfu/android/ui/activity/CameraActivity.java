package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.view.CameraPreview;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import java.io.File;

/**
 * 拍照界面. Media type 1 takes a photo into EXTRA_KEY_OUTPUT_FILE; media type 2 hands over to
 * RecorderVideoActivity. Either way the file comes back as the result's data Uri.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, CameraPreview.CaptureCallback {

	private static final int REQUEST_VIDEO = 2;

	CameraPreview cameraPreview;
	private FrameLayout previewLayout;
	private File outputFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getIntExtra("EXTRA_KEY_MEDIA_TYPE", 1) == 2) {
			startActivityForResult(new Intent(this, RecorderVideoActivity.class), REQUEST_VIDEO);
			return;
		}
		setContentView(R.layout.activity_camera);
		String path = intent.getStringExtra("EXTRA_KEY_OUTPUT_FILE");
		outputFile = path != null ? new File(path)
				: CameraPreview.getOutputMediaFile(CameraPreview.MediaType.IMAGE, "dortadex");
		previewLayout = (FrameLayout) findViewById(R.id.fl_camera_preview);
		findViewById(R.id.btn_capture).setOnClickListener(this);
		handleOpenCameraRequest(false);
	}

	/**
	 * A failed first try offers a retry; a failed retry only offers to leave.
	 */
	final void handleOpenCameraRequest(boolean isRetry) {
		try {
			Camera camera = Camera.open();
			if (cameraPreview == null) {
				cameraPreview = new CameraPreview(this, camera, CameraPreview.MediaType.IMAGE);
				previewLayout.addView(cameraPreview);
			} else {
				cameraPreview.setCamera(camera);
			}
			previewLayout.post(new CameraPreviewTask(this));
		} catch (Exception e) {
			e.printStackTrace();
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setCancelable(false);
			dialog.setContent(R.string.Open_the_equipment_failure);
			if (isRetry) {
				dialog.setBtnConfirm("退出", new CameraExitListener(this));
			} else {
				dialog.setBtnCancel("关闭", new CameraCancelListener(this));
				dialog.setBtnConfirm("重试", new CameraRetryListener(this));
			}
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (cameraPreview != null) {
			cameraPreview.takePicture(outputFile, this);
		}
	}

	@Override
	public void onComplete(File file) {
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	@Override
	public void onError(Exception e) {
		showToast("拍照失败,请重试");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VIDEO) {
			setResult(resultCode, data);
			finish();
		}
	}
}
