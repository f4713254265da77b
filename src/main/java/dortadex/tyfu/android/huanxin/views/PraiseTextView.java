package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 上报条目中的点赞文字
 */
public class PraiseTextView extends TextView {

	public PraiseTextView(Context context) {
		super(context);
	}

	public PraiseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
