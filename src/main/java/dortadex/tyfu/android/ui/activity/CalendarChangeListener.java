/*
 * Connects the sign-in calendar to the attendance screen: page changes update the title, date taps
 * load that day's records, and taps are refused while a load is pending. The activity fields
 * firstLoad and queryDate carry the pending state between isClickable and onClickDate.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.tyfu.android.view.CalendarCard;

class CalendarChangeListener implements CalendarCard.CalendarListener {
    final SignActivity activity;

    /**
     * Set by a date tap so the next page-change callback keeps the tapped date in the title
     * instead of writing year-month; that callback clears the flag either way.
     */
    private boolean suppressNextChange;

    CalendarChangeListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeCalendar(CalendarDate.Day firstDay) {
        if (!suppressNextChange) {
            activity.calendarTitle.setText(firstDay.year + "-" + firstDay.month);
        }
        suppressNextChange = false;
    }

    @Override
    public boolean isClickable() {
        if (activity.firstLoad) {
            if (TextUtils.isEmpty(activity.queryDate)) {
                activity.showToast("正在加载今天的考勤记录，请稍候");
            } else {
                activity.showToast("正在加载" + activity.queryDate + "的考勤记录，请稍候");
            }
        }
        // Taps are refused while firstLoad is true, and the toast names the pending date, or today
        // if no date has been queried yet.
        return !activity.firstLoad;
    }

    @Override
    public void onClickDate(CalendarDate.Day calendarDate,
            CalendarCard.DayCell dayCell) {
        suppressNextChange = true; // 抑制下次变化

        // Marks a load as pending, so further taps are rejected while this stays true.
        activity.firstLoad = true;
        activity.queryDate = calendarDate.toString();
        activity.calendarTitle.setText(activity.queryDate);
        // Only a tap on todayString enables the end button; any other day disables both buttons.
        if (activity.todayString.equals(activity.queryDate)) {
            activity.startButton.setEnabled(false);

            activity.endButton.setEnabled(true);
        } else {
            activity.startButton.setEnabled(false);
            activity.endButton.setEnabled(false);
        }
        RequestManager.getInstance().getSignMessage(activity, 241,
                activity.queryDate);
    }
}
