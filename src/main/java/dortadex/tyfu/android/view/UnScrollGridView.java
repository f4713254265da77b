/*
 * Measures the grid at the full height of its content by replacing the height spec. isOnMeasure
 * reports whether the grid is between a measure pass and the next layout.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnScrollGridView extends GridView  {

	private boolean onMeasuring;

	public UnScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnScrollGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasuring = true;
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits. Under AT_MOST the grid adds up
		// all its rows, so it reports its whole height and has nothing to scroll.
		int expandSpec = MeasureSpec.makeMeasureSpec(
		 Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		onMeasuring = false;
		super.onLayout(changed, l, t, r, b);
	}
	
	public boolean isOnMeasure() {
		return onMeasuring;
	}

}
