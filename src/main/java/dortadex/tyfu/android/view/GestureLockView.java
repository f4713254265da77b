package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势图案点 <br/>
 */
public class GestureLockView extends View {

	/**
	 * Enum status of the gesture status on the GestureLockView.
	 */
	enum GestureLockStatus {
		STATUS_NO_FINGER,
		STATUS_FINGER_ON,
		STATUS_FINGER_UP
	}

	/**
	 * Inner circle color;
	 */
	private int innerColor;

	/**
	 * Outer circle color in the status of FINGER_ON.
	 */
	private int fingerOnColor;

	/**
	 * Outer circle color in the status of NO_FINGER.
	 */
	private int noFingerColor;

	/**
	 * Outer circle color while the gesture is correct.
	 */
	private int successColor;

	/**
	 * Outer circle color while the gesture is wrong.
	 */
	private int failColor;

	/**
	 * Current status of the Lock View.
	 */
	private GestureLockStatus status = GestureLockStatus.STATUS_NO_FINGER;

	/**
	 * Show the path of the gesture.
	 */
	private boolean showGesturePath;

	/**
	 * Show inner circle.
	 */
	private boolean showInnerCircle;

	/**
	 * Result while the finger ACTION_UP.
	 */
	private boolean actionUpResult;

	/**
	 * Paint stroke width of the circles.
	 */
	private int strokeWidth = 2;

	/**
	 * Ratio of the arrow size to the whole size of the view.
	 */
	private float arrowSizeRatio = 0.1f;

	/**
	 * Degree of the arrow. -1 means no display!
	 */
	private int arrowDegree = -1;

	/**
	 * Paint of the circle
	 */
	private Paint paint;

	/**
	 * Arrow path to show.
	 */
	private Path arrowPath;

	/**
	 * X coordinate of the center of Circle.
	 */
	private float centerX;

	/**
	 * Y coordinate of the center of Circle.
	 */
	private float centerY;

	/**
	 * Size of this view.
	 */
	private int viewSize;

	/**
	 * Height of this view.
	 */
	private int viewHeight;

	/**
	 * Outer radius of the outer circle.
	 */
	private float outerRadius;

	/**
	 * Ratio of the inner circle radius to the outerRadius.
	 */
	private float innerRadiusRatio = 0.3f;

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only failColor has a default. The other colors stay 0 (fully transparent) unless the
		// color constructor sets them.
		failColor = 0xFFFF0000;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(strokeWidth);
		arrowPath = new Path();
	}

	public GestureLockView(Context context, int innerColor, int noFingerColor, int fingerOnColor, int successColor, int failColor) {
		this(context, null, 0);
		this.innerColor = innerColor;
		this.noFingerColor = noFingerColor;
		this.fingerOnColor = fingerOnColor;
		this.successColor = successColor;
		this.failColor = failColor;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewSize = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The smaller side is used so the circle fits a non-square view.
		viewSize = viewSize < viewHeight ? viewSize : viewHeight;
		centerX = centerY = outerRadius = viewSize * 0.5f;
		// Insetting by half the stroke keeps the outline inside the view, e.g. 100 px with stroke
		// 2 gives radius 49.
		outerRadius = outerRadius - strokeWidth * 0.5f;

		// This is an upward triangle with its tip viewSize/6 below the top (integer division) and
		// a half-base and height of arrowRa. For example, 120 px gives a tip at y 20 and a base at
		// y 32 spanning x 48 to 72. drawArrow rotates it about the center.
		float arrowRa = viewSize * arrowSizeRatio;
		float arrowRatio = viewSize / 6;
		arrowPath.reset();
		arrowPath.moveTo(centerX, arrowRatio);
		arrowPath.lineTo(centerX - arrowRa, arrowRa + arrowRatio);
		arrowPath.lineTo(centerX + arrowRa, arrowRa + arrowRatio);
		arrowPath.close();
		arrowPath.setFillType(Path.FillType.WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (status) {
			case STATUS_NO_FINGER:
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(noFingerColor);
				canvas.drawCircle(centerX, centerY, outerRadius, paint);
				// The inner circle stays stroked in this state because the style is still STROKE.
				if (showInnerCircle) {
					paint.setColor(innerColor);
					canvas.drawCircle(centerX, centerY, outerRadius * innerRadiusRatio, paint);
				}
				break;
			case STATUS_FINGER_ON:
				paint.setColor(fingerOnColor);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX, centerY, outerRadius, paint);
				if (showGesturePath) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX, centerY, outerRadius * innerRadiusRatio, paint);
					drawArrow(canvas);
				}
				break;
			case STATUS_FINGER_UP:
				if (actionUpResult) {
					paint.setColor(successColor);
				} else {
					paint.setColor(failColor);
				}
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(centerX, centerY, outerRadius, paint);
				// A failed gesture always shows the filled inner dot and arrow, even when path
				// display is off.
				if (showGesturePath || !actionUpResult) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX, centerY, outerRadius * innerRadiusRatio, paint);
					drawArrow(canvas);
				}
				break;
		}
	}

	private void drawArrow(Canvas canvas) {
		// -1 hides the arrow. Any other value is the rotation in degrees, clockwise from pointing
		// up.
		if (arrowDegree != -1) {
			paint.setStyle(Paint.Style.FILL);
			// Save and restore keep the rotation from affecting later drawing.
			canvas.save();
			canvas.rotate(arrowDegree, centerX, centerY);
			canvas.drawPath(arrowPath, paint);
			canvas.restore();
		}
	}

	/**
	 * This setter does not invalidate. The change shows on the next draw, for example after
	 * setStatus.
	 */
	public void setShowGesutreLockPath(boolean showGesturePath) {
		this.showGesturePath = showGesturePath;
	}

	/**
	 * This is read only in STATUS_FINGER_UP, so set it before switching to that status.
	 */
	public void setActionUpResult(boolean actionUpResult) {
		this.actionUpResult = actionUpResult;
	}

	public void setStatus(GestureLockStatus status) {
		this.status = status;
		invalidate();
	}

	public void setArrowDegree(int degree) {
		this.arrowDegree = degree;
	}

	public int getArrowDegree() {
		return this.arrowDegree;
	}
}
