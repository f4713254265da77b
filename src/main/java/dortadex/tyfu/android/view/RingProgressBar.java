package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条, 中间显示文字. setProgress/setText may be called from any thread.
 */
public class RingProgressBar extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private volatile int max = 100;
	private volatile int progress;
	private volatile String text = "";

	public RingProgressBar(Context context) {
		this(context, null);
	}

	public RingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(8);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(36);
	}

	public void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}


	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = ringPaint.getStrokeWidth();
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.RED);
		canvas.drawArc(oval, -90, 360f * progress / Math.max(1, max), false, ringPaint);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
	}
}
