/*
 * Confirm handler for the reminder time picker. The action given at construction decides whether
 * the chosen time is the start or the end work reminder. The time is kept on the activity, saved
 * to preferences as a formatted string and shown as hours and minutes. An alarm is then scheduled
 * for it.
 */
package dortadex.tyfu.android.ui.activity;

import java.util.Date;

import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.view.ConfirmDialog;

class RemindTimeConfirmListener implements ConfirmDialog.ButtonListener {
    final SignRemindActivity activity;
    private final String action;

    RemindTimeConfirmListener(SignRemindActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        Date selectdTime = activity.pickerLayout.getSelectedDateTime(); // 得到选中的时间

        // With no selection, nothing is stored or scheduled and the dialog just closes.
        if (null != selectdTime) {
            // An action that matches neither constant still reaches scheduleAlarm, but nothing is
            // stored or shown.
            if ("action.alarm.startwork".equals(action)) {
                activity.startTime = selectdTime;
                AppPreferences.getInstance().setStringKey(
                        "DORTADEX_SIGN_CLOCK_START_TIME",
                        DateTimeUtils.formatDateTime(activity.startTime));
                // Characters 11 to 15 of the default Date.toString output are the HH:mm part.
                activity.startTimeText.setText(selectdTime.toString().substring(
                        11, 16));
            } else if ("action.alarm.endwork".equals(action)) {
                activity.endTime = selectdTime;
                AppPreferences.getInstance().setStringKey(
                        "DORTADEX_SIGN_CLOCK_END_TIME",
                        DateTimeUtils.formatDateTime(activity.endTime));
                activity.endTimeText.setText(selectdTime.toString().substring(
                        11, 16));
            }
            // 设置签到提醒
            activity.scheduleAlarm(activity.currentActivity, selectdTime,
                    action);
        }
        dialog.dismiss();
    }
}
