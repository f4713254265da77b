package dortadex.tyfu.android.huanxin.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * The face pager: a ViewPager that keeps each page's view by position for page transitions.
 */
public class JazzyViewPager extends ViewPager {

	/** The colour of a page's outline while it moves. */
	public static int OUTLINE_COLOR = Color.WHITE;

	public enum TransitionEffect {
		Standard
	}

	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
	private TransitionEffect effect = TransitionEffect.Standard;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	public Object findObjectForPosition(int position) {
		return objects.get(position);
	}
}
