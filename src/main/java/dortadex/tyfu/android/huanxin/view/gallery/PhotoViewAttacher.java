package dortadex.tyfu.android.huanxin.view.gallery;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView photo gestures: a tap is reported to the listener, a double tap zooms in
 * two times around the touch point and back.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;
	private boolean zoomed;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		view.setOnTouchListener(this);
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					photoTapListener.onPhotoTap(imageView, e.getX() / imageView.getWidth(), e.getY() / imageView.getHeight());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomed = !zoomed;
				if (zoomed) {
					Matrix matrix = new Matrix(imageView.getImageMatrix());
					matrix.postScale(2f, 2f, e.getX(), e.getY());
					imageView.setScaleType(ImageView.ScaleType.MATRIX);
					imageView.setImageMatrix(matrix);
				} else {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
