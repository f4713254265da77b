package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.tyfu.android.view.CalendarCard;

/**
 * A day tapped on the calendar becomes the title's date, closes the calendar and loads that day's
 * track.
 */
class CalendarListener implements CalendarCard.CalendarListener {
	final LocationHistroyActivity activity;

	CalendarListener(LocationHistroyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChangeCalendar(CalendarDate.Day firstDay) {
	}

	@Override
	public boolean isClickable() {
		// One track at a time: a day can't be chosen while the last one is still loading or drawn.
		if (activity.isLocked || activity.isDrawing) {
			activity.showToast("正在获取轨迹信息，请稍候");
			return false;
		}
		return true;
	}

	@Override
	public void onClickDate(CalendarDate.Day day, CalendarCard.DayCell dayCell) {
		activity.calendarDate = day;
		activity.calendarCheckBox.setText(day.toString());
		activity.calendarCheckBox.setChecked(false);
		activity.handler.sendEmptyMessage(LocationHistroyActivity.STATE_IDLE);
	}
}
