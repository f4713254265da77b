/*
 * Tracks whether the list is between a measure pass and its next layout: onMeasure sets the flag
 * before ListView measures, onLayout clears it, and isOnMeasure reports it. Several measure passes
 * in a row keep it true.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

@Deprecated
public class SmartListView extends ListView {

	private boolean onMeasuring;

	public SmartListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmartListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasuring = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
