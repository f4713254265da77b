package dortadex.tyfu.android.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Marks the calendar's slide in or out, and hides it once it has slid out.
 */
class CalendarAnimationListener implements Animation.AnimationListener {
	final LocationHistroyActivity activity;

	CalendarAnimationListener(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.isAnimating = false;
		activity.isVisible = activity.calendarCheckBox.isChecked();
		if (!activity.isVisible) {
			activity.calendarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
