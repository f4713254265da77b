/*
 * Decodes a local image, scaled to a given width and height, off the UI thread and shows it in a
 * PhotoView, with a progress bar covering the wait. onPreExecute sets visibility, doInBackground
 * decodes, and onPostExecute passes the result to showBitmap.
 */
package dortadex.tyfu.android.huanxin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import uk.co.senab.photoview.PhotoView;
import dortadex.zhxf.android.R;

import com.easemob.util.ImageUtils;

public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private Context context;
	private String imagePath;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int width, height;

	public PhotoLoadTask(Context context, String imagePath, PhotoView photoView, ProgressBar progressBar, int width,
			int height) {
		super();
		this.context = context;
		this.imagePath = imagePath;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress bar is shown only when the file records a nonzero rotation; otherwise the
		// view stays visible while decoding.
		int degree = ImageUtils.readPictureDegree(imagePath);
		if (degree != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected Bitmap decodeBitmap(Void... params) {
		return ImageUtils.decodeScaleImage(imagePath, width, height);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// The bar is hidden in either outcome. Only a decoded image is cached under its path, and
		// a failed decode shows the empty_image placeholder instead.
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			ImageCache.getInstance().put(imagePath, bitmap);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_image);
		}
		photoView.setImageBitmap(bitmap);
	}

}
