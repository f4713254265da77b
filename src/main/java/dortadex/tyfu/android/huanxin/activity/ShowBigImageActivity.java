package dortadex.tyfu.android.huanxin.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import dortadex.tyfu.android.huanxin.util.ImageCache;
import dortadex.tyfu.android.huanxin.util.PhotoLoadTask;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

/**
 * Shows a chat image at full size: the local file under extra "uri", else the attachment at
 * "remotepath". A tap closes it.
 */
public class ShowBigImageActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

	private PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		photoView = (PhotoView) findViewById(R.id.image);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
		photoView.setOnPhotoTapListener(this);

		Uri uri = getIntent().getParcelableExtra("uri");
		String path = uri != null ? uri.getPath() : getIntent().getStringExtra("remotepath");
		if (path == null) {
			photoView.setImageResource(R.drawable.empty_image);
			progressBar.setVisibility(View.INVISIBLE);
			return;
		}
		Bitmap bitmap = ImageCache.getInstance().get(path);
		if (bitmap != null) {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setImageBitmap(bitmap);
		} else {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			new PhotoLoadTask(this, path, photoView, progressBar, metrics.widthPixels, metrics.heightPixels).execute();
		}
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		finish();
	}
}
