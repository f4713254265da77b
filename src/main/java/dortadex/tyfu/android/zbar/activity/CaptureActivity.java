package dortadex.tyfu.android.zbar.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.zhxf.android.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫: decodes a barcode or QR code from the camera preview and shows what it read.
 */
public class CaptureActivity extends BaseSubActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private TextView resultView;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean decoded;

	@Override
	protected int cancelNotifications() {
		return R.layout.activity_capture;
	}

	@Override
	protected void adjustDisplayDensity() {
		resultView = (TextView) findViewById(R.id.tv_scan_result);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Each preview frame (NV21: its luminance plane first) is tried until one decodes. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			resultView.setText(result.getText());
		} catch (NotFoundException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
	}
}
