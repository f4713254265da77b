package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the ID-card scan screen: darkens the preview outside the card frame and outlines the
 * frame, green once a clear card edge has been locked.
 */
public class ViewfinderView extends View {

	private static int idcardType;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int direction;
	private int checkLeft, checkTop, checkRight, checkBottom;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The card type decides the frame's proportions (passports are wider). */
	public static void setIdcardType(int type) {
		idcardType = type;
	}

	public void setDirecttion(int rotation) {
		direction = rotation;
		postInvalidate();
	}

	public void setCheckLeftFrame(int left) {
		checkLeft = left;
		postInvalidate();
	}

	public void setCheckTopFrame(int top) {
		checkTop = top;
		postInvalidate();
	}

	public void setCheckRightFrame(int right) {
		checkRight = right;
		postInvalidate();
	}

	public void setCheckBottomFrame(int bottom) {
		checkBottom = bottom;
		postInvalidate();
	}

	/** The card frame: a band across the middle, as high as an ID card held at this width. */
	Rect getFrame() {
		int width = getWidth();
		int height = getHeight();
		double ratio = (idcardType == 5 || idcardType == 6 || idcardType == 3000) ? 0.47 : 0.41;
		int frameHeight = (int) (width * ratio);
		if (direction == 1 || direction == 3 || frameHeight > height) {
			frameHeight = (int) (height * 0.6);
		}
		return new Rect((int) (width * 0.2), (height - frameHeight) / 2, (int) (width * 0.85),
				(height + frameHeight) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		boolean locked = checkRight > checkLeft && checkBottom > checkTop;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(locked ? Color.GREEN : Color.WHITE);
		canvas.drawRect(frame, paint);
	}
}
