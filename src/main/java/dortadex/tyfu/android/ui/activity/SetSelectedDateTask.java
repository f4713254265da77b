/*
 * Runnable that selects a newly constructed CalendarDate.Day on the sign-in calendar card when it
 * runs.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.utils.CalendarDate;

class SetSelectedDateTask implements Runnable {
    final SignActivity activity;

    SetSelectedDateTask(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.calendarCard
                .setSelectedDate(new CalendarDate.Day());
    }
}
