/*
 * Text field whose right compound drawable acts as a clear button: it is shown only while the
 * field holds text, and a release over it empties the field. The first non-null drawable set on
 * each side is remembered, so updateDrawables can hide and restore the right one as the text
 * length changes.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可带清除按钮的EditText,DrawableLeft, DrawableTop, DrawableRight, DrawableBottom <br/>
 */
public class CustomEditText extends EditText {

	private Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;
	private Rect bounds;

	public CustomEditText(Context context) {
		super(context);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		updateDrawables();
		// The watcher is built around this view and registered right after the first
		// updateDrawables pass.
		addTextChangedListener(new TextChangeWatcher(this));
	}

	final void updateDrawables() {
		// An empty field hides the right drawable. The stored copy survives because
		// setCompoundDrawables only records sides that are still null.
		if (length() == 0) {
			setCompoundDrawables(leftDrawable, topDrawable, null, bottomDrawable);
		} else {
			setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
		}
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {

		// Remember only the first drawables set on each side
		if (leftDrawable == null) {
			leftDrawable = left;
		}
		if (topDrawable == null) {
			topDrawable = top;
		}
		if (rightDrawable == null) {
			rightDrawable = right;
		}
		if (bottomDrawable == null) {
			bottomDrawable = bottom;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rightDrawable != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				bounds = rightDrawable.getBounds();

				final int x = (int) event.getX();
				final int right = rightDrawable.getIntrinsicWidth();
				final int y = bounds.width();
				// getRight() - getLeft() is the view width, so the hit zone is a strip twice the
				// drawable's bounds width from the right edge. For example, with width 400 and
				// bounds width 40, any x above 320 clears the field.
				if (x > (getRight() - y * 2 - getLeft())) {
					setText("");
					// The release is handed on to the base class as a cancel rather than as an up
					// event.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		leftDrawable = null;
		topDrawable = null;
		rightDrawable = null;
		bottomDrawable = null;
		bounds = null;
	}
}
