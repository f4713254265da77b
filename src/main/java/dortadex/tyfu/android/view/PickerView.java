/*
 * Draws a vertical wheel picker whose list of strings is rotated in place, so the current item
 * sits at selectedIndex, drawn at the center, with the other items stacked above and below at a
 * fixed spacing. Dragging adds to scrollOffset, and each half spacing of drift rotates the list by
 * one item and pulls the offset back. On release, a Timer task posts a message to a handler every
 * 10 ms; touch down, another release or detaching cancels it. Text size and alpha shrink with
 * distance from the center through easeFactor. setSelected reports the centered string to the
 * listener.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    /**
     * Gap between neighbouring item baselines, as a multiple of minTextSize; it is also the drag
     * distance that shifts the wheel by one item. With minTextSize 40 the gap is 112 px.
     */
    public static final float ITEM_SPACING_RATIO = 2.8f; 
    
    public static final float SPACING_DIVISOR = 2.0f; 
    
    /**
     * The 80 and 40 here are overwritten in init from dimension resources.
     */
    private float maxTextSize = 80;
	
    private float minTextSize = 40;

    private float maxAlpha = 255;

    private float minAlpha = 120;

	private List<String> items;
	
	private int selectedIndex;
	private Paint.FontMetricsInt fontMetrics;
	
	private Paint paint;
	
	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickerView(Context context) {
		super(context);
		init();
	}
	

	private int textColor = 0x333333;
	
	private float dividerHeight;
	
	/**
	 * -1 marks a bound as not yet computed.
	 */
	private int dividerTop = -1;
	
	private int dividerBottom = -1;
	
	
	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();		
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
		maxTextSize = getContext().getResources().getDimension(R.dimen.text_size_18sp);
		minTextSize = getContext().getResources().getDimension(R.dimen.text_size_16sp);
		dividerHeight = getContext().getResources().getDimension(R.dimen.divider_height_1px);
	}
	
	/**
	 * Copies the given strings and centers on the middle one at index size/2, so both 5 and 4
	 * items give index 2. A null or empty list is ignored, and the old items stay.
	 */
	public void setData(List<String> datas) {
		if(datas==null || datas.size() ==0) {
			return;
		}
		items.clear();
		items.addAll(datas);
		selectedIndex = datas.size()/2;
		invalidate();
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight =getMeasuredHeight();
		computeDividerBounds();
		invalidate();
	}
	
	/**
	 * Places the two dividers around the center, as far apart as the max-size text height plus one
	 * spacing. Font metrics top is negative, so with top -50, bottom 13 and highL 134 the sum is
	 * 97, and a 400 px view gets lines at 151 and 248 by integer division. This runs only while a
	 * bound is -1, so a later remeasure keeps the first bounds.
	 */
	private void computeDividerBounds() {
		if (dividerTop == -1 || dividerBottom==-1) {
			paint.setTextSize(maxTextSize);
			fontMetrics = paint.getFontMetricsInt();
			int highL= (int) (ITEM_SPACING_RATIO * maxTextSize);
			dividerTop = (viewHeight - (fontMetrics.top + fontMetrics.bottom + highL)) / 2;
			dividerBottom = (viewHeight + (fontMetrics.top + fontMetrics.bottom + highL)) / 2;
		}
	}
	
	
	private OnSelectListener selectListener;
	public static interface OnSelectListener {
		public void onSelected(PickerView picker,String tag);
	}
	
	public void setOnSelectListener(OnSelectListener onselectedListener) {
		selectListener = onselectedListener;
	}
	
	final void notifySelected() {
		if (selectListener != null) {
			selectListener.onSelected(this, items.get(selectedIndex));
		}
	}
	
	/**
	 * Rotates the list so the chosen item lands at index size/2. For example, size 5 and position
	 * 4 give offset -2: two first-to-last moves leave the item at index 2. The position must lie
	 * within the list. The listener always fires, also when the position is already selected.
	 */
	public void setSelected(int position) {
		if(this.selectedIndex!=position) {
			this.selectedIndex = position;
			
			int offset = items.size()/2 - selectedIndex;
			if (offset < 0) {
				for (int i = 0; i < -offset; i++) {
					moveFirstToLast();
					selectedIndex--;
				} 
			} else if (offset > 0) {
				for (int i = 0; i < offset; i++) {
					moveLastToFirst();
					selectedIndex++;
				}
			}
			invalidate();
		}
		notifySelected();
	}
	
	/**
	 * Selects the first item equal to s. Nothing happens, not even a listener call, when s is
	 * already centered or is not in the list.
	 */
	public void setSelected(String s) {
		if(!items.get(selectedIndex).equals(s)) {
			for(int i=0; i<items.size(); i++) {
				if(items.get(i).equals(s)) {
					setSelected(i);
					break;
				}
			}
		}
	}
	
	private void moveFirstToLast() {
		String first = items.get(0);
		items.remove(0);
		items.add(first);
	}
	
	private void moveLastToFirst() {
		String last = items.get(items.size()-1);
		items.remove(items.size()-1);
		items.add(0, last);
	}

	/**
	 * Pixel drift of the whole wheel from rest, positive downward; touch moves add to it, and each
	 * item shift removes one spacing.
	 */
	float scrollOffset = 0f;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A settle cut short by a detach starts again.
		if (scrollOffset != 0) {
			onTouchUp(null);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		if (timer != null) {
			// The null lets onTouchUp build a new Timer, since a cancelled Timer cannot schedule
			// again.
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWheel(canvas);
	}
	
	private void drawWheel(Canvas canvas) {
		// With viewHeight 400 the falloff distance is 100, so scrollOffset 50 gives d = 0.75. For
		// sizes 40 to 80 that is size 40+40*0.75 = 70, and alpha 120+135*0.75 is cast to 221.
		float d = easeFactor(viewHeight / 4f, scrollOffset);
		float v = minTextSize + (maxTextSize - minTextSize) * d;
		paint.setTextSize(v);
		v = minAlpha + (maxAlpha - minAlpha) * d;
		paint.setAlpha((int) v);
		fontMetrics = paint.getFontMetricsInt();
		float x = (float) (viewWidth / 2.0);
		float y = (float) ((float) (viewHeight / 2.0 + scrollOffset) - (fontMetrics.bottom / 2.0 + fontMetrics.top / 2.0));
		String text = items.get(selectedIndex);
		canvas.drawText(text, x, y, paint);

		// Every item on both sides is drawn, not only the visible ones; past the falloff distance
		// d clamps to 0, which gives the minimum size and alpha.
		for (int i = 1; (selectedIndex - i) >= 0; i++) {
			drawItem(canvas, i, -1);
		}
		for (int i = 1; (selectedIndex + i) < items.size(); i++) {
			drawItem(canvas, i, 1);
		}

		paint.setStrokeWidth(dividerHeight);
		canvas.drawLine(0, dividerTop, viewWidth, dividerTop, paint);
		canvas.drawLine(0, dividerBottom, viewWidth, dividerBottom, paint);
	}
	
	private void drawItem(Canvas canvas, int index, int direction) {
		// With minTextSize 40, index 1 above the center (direction -1) and scrollOffset 20, dy is
		// 112-20 = 92, so the item is drawn 92 px above the center.
		float dy = (ITEM_SPACING_RATIO * minTextSize * index) + direction * scrollOffset;
		float d = easeFactor(viewHeight / 4.0f, dy);
		float v = minTextSize + (maxTextSize - minTextSize) * d;
		paint.setTextSize(v);

		v = minAlpha + (maxAlpha - minAlpha) * d;
		paint.setAlpha((int) v);
		fontMetrics = paint.getFontMetricsInt();

		float y = (float) ((float) (viewHeight / 2.0 + direction * dy) - (fontMetrics.bottom / 2.0 + fontMetrics.top / 2.0));
		canvas.drawText(items.get(this.selectedIndex + direction * index), (float) (viewWidth / 2.0), y, paint);
	}
	
	
	
	// 1 at the center, falling off quadratically to 0 at distance v
	private float easeFactor(float v, float x) {
		float y = (float) (1 - Math.pow(x / v, 2));
		return y < 0 ? 0 : y;
	}
	
	private float lastTouchY;
	
	private Timer timer;
	
	SmoothScrollTask scrollTask;
	
	Handler handler = new PickerScrollHandler(PickerView.this);
	/**
	 * Runs on the Timer's own thread and only posts a plain message, so the work for each tick
	 * happens in the handler.
	 */
	class SmoothScrollTask extends TimerTask {

		Handler handler;

		public SmoothScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true for every event, so the view keeps receiving the gesture after ACTION_DOWN;
		// ACTION_CANCEL falls to default and starts no settle.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(ev);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(ev);
			break;
		default:
			break;
		}
		return true;
	}
	
	private int viewWidth;
	
	private int viewHeight;

	private void onTouchDown(MotionEvent ev) {
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask=null;
		}
		lastTouchY = ev.getY();
	}
	
	private void onTouchMove(MotionEvent ev) {
		scrollOffset += ev.getY() - lastTouchY;
		// With minTextSize 40 the threshold is 56. An offset of 60 rotates the list last-to-first
		// and becomes 60-112 = -52, so the text stays where it was while the list shifts. At most
		// one shift happens per move event.
		float threshold = minTextSize*ITEM_SPACING_RATIO/2.0f;
		if (scrollOffset> threshold) {
			moveLastToFirst();
			scrollOffset -= minTextSize*ITEM_SPACING_RATIO ;
		} else if (scrollOffset < -threshold) {
			moveFirstToLast();
			scrollOffset += minTextSize*ITEM_SPACING_RATIO ;
		}
		lastTouchY = ev.getY();
		invalidate();
	}

	private void onTouchUp(MotionEvent ev) {
		// An offset this close to zero snaps to 0, and no timer starts.
		if (Math.abs(scrollOffset) < 0.0001) {
			scrollOffset = 0;
		} else {
			if (scrollTask != null) {
				scrollTask.cancel();
				scrollTask = null;
			}
			scrollTask = new SmoothScrollTask(handler);
			if (timer == null) {
				timer = new Timer();
			}
			// Ticks start at once and repeat with a fixed 10 ms delay until cancelled.
			timer.schedule(scrollTask, 0, 10);
		}
	}
}
