package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * The call timer: counts from its base in mm:ss.
 */
public class MyChronometer extends Chronometer {

	public MyChronometer(Context context) {
		super(context);
	}

	public MyChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
