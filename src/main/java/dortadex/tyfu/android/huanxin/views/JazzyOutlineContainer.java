/*
 * Frame that draws a stroked rectangle border over its children and runs a short redraw timer
 * through Animatable. initPaint sets up a 2dp anti-aliased stroke and pads the frame by 10dp, so
 * children sit inside the border. dispatchDraw draws the children first and then the rectangle,
 * inset 5dp, in JazzyViewPager.OUTLINE_COLOR at the current outlineAlpha. start posts
 * invalidateRunnable, which invalidates roughly every 16 ms until 500 ms have passed since start.
 * stop only clears the flag, so the loop ends the next time the runnable runs.
 */
package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import dortadex.zhxf.android.R;

/**
 * 轮播界面的边框
 */
public class JazzyOutlineContainer extends FrameLayout implements Animatable {
	private static final long ANIMATION_DURATION = 500;
	/**
	 * Integer division gives 16 ms, not 16.67.
	 */
	private static final long FRAME_DELAY = 1000 / 60;
	
	private boolean running = false;
	
	private Paint paint;
	
	/**
	 * A fraction scaled to 0–255 at draw time; setOutlineAlpha does not redraw, so a new value
	 * shows on the next draw.
	 */
	float outlineAlpha = 1f;
	
	public JazzyOutlineContainer(Context context) {
		super(context);
		initPaint();
	}
	
	public JazzyOutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public JazzyOutlineContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(dpToPx(getResources(), 2));
		paint.setColor(getResources().getColor(R.color.blue_color));
		paint.setStyle(Paint.Style.STROKE);
		
		// Adds padding for drawing our border
		int padding = dpToPx(getResources(), 10);
		setPadding(padding, padding, padding, padding);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		int margin = dpToPx(getResources(), 5);
		
		// This overrides the blue color set in initPaint whenever OUTLINE_COLOR differs from it.
		if (paint.getColor() != JazzyViewPager.OUTLINE_COLOR) {
			paint.setColor(JazzyViewPager.OUTLINE_COLOR);
		}
		// This must come after setColor, because setColor also replaces the alpha. Example: 0.5
		// gives 127.5, which the cast truncates to 127.
		paint.setAlpha((int) (255f * outlineAlpha));
		
		// Example: a measured width of 300 px at density 2 gives a margin of 10 px, so the
		// rectangle spans x = 10 to 290.
		canvas.drawRect(new Rect(margin, margin, getMeasuredWidth() - margin, getMeasuredHeight() - margin), paint);
	}
	
	public void setOutlineAlpha(float alpha) {
		this.outlineAlpha = alpha;
	}
	
	long startTime;
	final Interpolator interpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			return input;
		}
	};
	
	@Override
	public boolean isRunning() {
		return running;
	}
	
	@Override
	public void start() {
		// A repeated start while running neither resets startTime nor posts a second runnable.
		if (!running) {
			running = true;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			post(invalidateRunnable);
		}
	}
	
	@Override
	public void stop() {
		if (running) {
			running = false;
		}
	}
	
	// Redraws the outline once per frame until the animation time has passed
	final Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			if (running) {
				long currentTime = AnimationUtils.currentAnimationTimeMillis();
				// Once 500 ms have elapsed, the flag is cleared and nothing is reposted, so
				// isRunning returns false from then on.
				if (currentTime - startTime >= ANIMATION_DURATION) {
					running = false;
				}
				
				if (currentTime - startTime < ANIMATION_DURATION) {
					invalidate();
					postDelayed(this, FRAME_DELAY);
				}
			}
		}
	};
	
	public static int dpToPx(Resources r, int dp) {
		// The cast truncates; for example, 5dp at density 1.5 is 7.5, which becomes 7 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
}
