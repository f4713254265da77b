/*
 * Draws a gridSize by gridSize preview of a gesture pattern: cells whose index is in
 * selectedPoints are filled in the selected color, and the rest are outlined in the normal color.
 * onMeasure derives one circle radius from the smaller side, and onDraw lays the circles out row
 * by row from that radius and the spacing. addSelectedPoint and reset change the selection and
 * trigger a redraw.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 手势预览 <br/>
 */
public class GestureLockPreview extends View {

	/**
	 * Grid size of the gesture.
	 */
	private int gridSize = 3;

	/**
	 * Spacing between two circles;
	 */
	private int spacing = 6;

	/**
	 * Radius of every circle.
	 */
	private float circleRadius;

	/**
	 * Color of inactivated point.
	 */
	private int normalColor = 0xff7f7f7f;

	/**
	 * Color of activated point.
	 */
	private int selectedColor = 0xff209b54;

	/**
	 * StrokeWidth of inactivated
	 */
	private float strokeWidth = 2;

	/**
	 * Points selected.
	 */
	private ArrayList<Integer> selectedPoints;

	/**
	 * Paint of the preview circle.
	 */
	private Paint paint;

	public GestureLockPreview(Context context) {
		this(context, null);
	}

	public GestureLockPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureLockPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * These values are assigned after initPaint has already run. onDraw sets the color for every
	 * circle, so the initial paint color is never used for drawing.
	 */
	public GestureLockPreview(Context context, int gridSize, int spacing, int normalColor, int selectedColor) {
		this(context);
		this.gridSize = gridSize;
		this.spacing = spacing;
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
	}

	/**
	 * Initialize the paint .
	 */
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(normalColor);
		selectedPoints = new ArrayList<Integer>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int totalSpacing = spacing * (gridSize + 1);
		// The integer division happens before halving: a 90 px side with grid 3 and spacing 6
		// gives (90 - 24) / 3 = 22, so the radius is 11.
		circleRadius = (Math.min(width, height) - totalSpacing) / gridSize * 0.5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = circleRadius + spacing;
		float y = circleRadius + spacing;
		// Index i runs row-major, so row = i / gridSize and column = i % gridSize. Centres start
		// at radius + spacing (17 in the example) and step by one diameter plus spacing (28).
		for (int i = 0; i < gridSize * gridSize; i++) {
			if (selectedPoints.contains(i)) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(selectedColor);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(normalColor);
			}
			canvas.drawCircle(x, y, circleRadius, paint);
			x += circleRadius * 2 + spacing;
			// After the last column, x returns to the first column and y moves down one row.
			if ((i + 1) % gridSize == 0) {
				x = circleRadius + spacing;
				y += circleRadius * 2 + spacing;
			}
		}
		super.onDraw(canvas);
	}

	public void addSelectedPoint(int position) {
		// Duplicate positions are ignored, so they neither grow the list nor cause a redraw.
		if (!selectedPoints.contains(position)) {
			selectedPoints.add(position);
			invalidate();
		}
	}

	public void reset() {
		// An empty list draws every circle as an outline.
		selectedPoints.clear();
		invalidate();
	}
}
