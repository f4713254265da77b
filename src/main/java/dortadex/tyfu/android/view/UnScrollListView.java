/*
 * Measures like a plain ListView except that it ignores the parent's height limit, so the list
 * reports the height of all its rows. isOnMeasure is true from a measure pass until the next
 * layout.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

@Deprecated
public class UnScrollListView extends ListView  {

	private boolean onMeasuring;

	public UnScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UnScrollListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasuring = true;
		// The incoming height spec is dropped and the width passes through. The AT_MOST size is
		// far above any screen yet small enough for a MeasureSpec's size bits.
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
