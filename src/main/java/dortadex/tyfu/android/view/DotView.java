/*
 * Draws one filled circle inside the largest square that fits the space given at measure time, in
 * a color that setPaintColor can change.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点 <br/>
 */
public class DotView extends View {

	// Width of this view.
	private int width;
	// Height of this view.
	private int height;

	// Paint of this DotView.
	private Paint paint;
	// Color of the dot.
	private int paintColor = 0xff209b54;

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(paintColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The square's side is the smaller spec size: a 40 x 60 spec yields 40 x 40 and a 20 px
		// radius.
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		width = height = size;
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
	}

	/**
	 * Resize this DotView.
	 */
	public void resize(int width, int height) {
		// Only the drawn circle changes, not the measured size, and no new layout is requested.
		this.width = this.height = Math.min(width, height);
		invalidate();
	}

	public void setPaintColor(int color) {
		paintColor = color;
		paint.setColor(paintColor);
		invalidate();
	}

}
