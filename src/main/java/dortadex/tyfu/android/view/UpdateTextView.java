/*
 * Forwards each size change of the text view to one optional listener, after TextView has handled
 * it. Setting a new listener replaces the old one, and null turns forwarding off.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UpdateTextView extends TextView {

	public UpdateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdateTextView(Context context) {
		super(context);
	}

	private OnSizeChangeListener sizeChangeListener;

	public void setSizeChangeListener(OnSizeChangeListener l) {
		this.sizeChangeListener = l;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			sizeChangeListener.sizeChanged(w, h, oldw, oldh);
		}
	}
	
	public interface OnSizeChangeListener {
		void sizeChanged(int w, int h, int oldw, int oldh);
	}
		
}
