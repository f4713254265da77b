/*
 * Draws a row of vertical bars, one per audio sample, mirrored about the view's horizontal centre
 * line. onMeasure works out how many bars fit the width and resets the sample buffer to zeros.
 * onRecording fills the buffer from a recorded chunk and asks for a redraw. onDraw scales each
 * sample's magnitude into a bar half-height.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

public class AudioWaveView extends View {

	private static final String TAG = AudioWaveView.class.getSimpleName();
	/**
	 * A sample magnitude of this size gives a 51 px half-height in onDraw; larger magnitudes are
	 * not clamped.
	 */
	private static final int MAX_AMPLITUDE = 4000;

	/**
	 * 中线
	 */
	private int centerY;

	/**
	 * 行数
	 */
	private int lineCount = 32;

	/**
	 * 线的宽度
	 */
	private int lineWidth = 3;

	/**
	 * 线之间的间距
	 */
	private int lineSpacing = 4;

	/**
	 * 画笔
	 */
	private Paint paint;

	/**
	 * 线的颜色
	 */
	private int lineColor = 0xffbdbdbd;

	/**
	 * 声音波
	 */
	private short[] waveData;

	public AudioWaveView(Context context) {
		this(context, null);
	}

	public AudioWaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AudioWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		// Spacing and width are kept in pixels, converted from dp once, before any measuring
		// happens.
		lineSpacing = dip2px(getContext(), 4);
		lineWidth = dip2px(getContext(), 3);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(lineWidth);
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		centerY = height / 2;
		// Example at density 1 (spacing 4, width 3) and 300 px available: (300 - 4) / 7 = 42 bars.
		lineCount = (width - lineSpacing) / (lineSpacing + lineWidth);
		Log.w(TAG, "onMeasure:mLineNumber=" + lineCount);
		waveData = new short[lineCount];
		for (int i = 0; i < lineCount; i++) {
			waveData[i] = 0;
		}
		// The width shrinks to fit the bars exactly: 4 * 43 + 3 * 42 = 298 px for the example
		// above.
		setMeasuredDimension(lineSpacing * (lineCount + 1) + lineWidth * lineCount, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int length = waveData.length;

		float maxh = 0;
		float minh = 5;
		for (int i = 0; i < length; i++) {
			int startX = lineSpacing * (i + 1) + lineWidth * i;
			int stopX = startX;
			// Half-height in px: sample 0 gives 1 and sample 2000 gives 2000 * 50 / 4000 + 1 = 26.
			float h = Math.abs(waveData[i]) * 50f / MAX_AMPLITUDE + 1f;
			float startY = centerY - h;
			float stopY = centerY + h;
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			minh = h < minh ? h : minh;
			maxh = h > maxh ? h : maxh;
		}
		Log.w(TAG, "maxh=" + maxh + ",minh=" + minh);
		super.onDraw(canvas);
	}

	public void onRecording(short[] shortBuffer) {
		int length = shortBuffer.length;
		Log.w(TAG, "onRecording:shortBuffer.length=" + length);
		// Longer chunks are truncated and shorter ones are padded with zeros, so the buffer length
		// stays equal to lineCount. postInvalidate allows this to be called off the UI thread.
		waveData = Arrays.copyOf(shortBuffer, lineCount);
		postInvalidate();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5, which
		// truncates to 8.
		return (int) (dpValue * scale + 0.5f);
	}
}
