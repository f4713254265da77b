package dortadex.tyfu.android.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;

/**
 * The title's date opens the calendar (slides in from the top) and closes it again.
 */
class CalendarToggleListener implements CompoundButton.OnCheckedChangeListener {
	final LocationHistroyActivity activity;
	private final Animation inAnimation;
	private final Animation outAnimation;

	CalendarToggleListener(LocationHistroyActivity activity, Animation inAnimation, Animation outAnimation) {
		this.activity = activity;
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.calendarLayout.clearAnimation();
		if (isChecked) {
			activity.calendarLayout.setVisibility(View.VISIBLE);
			activity.calendarLayout.startAnimation(inAnimation);
		} else {
			activity.calendarLayout.startAnimation(outAnimation);
		}
	}
}
