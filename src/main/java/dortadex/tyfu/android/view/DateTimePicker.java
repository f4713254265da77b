/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, seeded from a 年/月/日 text or
 * the current time. The pickers report back to this object, which rebuilds selectedDateTime and
 * the dialog title on each change. The confirm listener then copies that value into the caller's
 * EditText. Input and output use different formats: the 年月日 text in, yyyy-MM-dd HH:mm out.
 */
package dortadex.tyfu.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import dortadex.zhxf.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePicker implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dateTimeDialog;
    private Activity activity;
    /**
     * Null or empty means "now". Otherwise it must look like "2009年12月2日 13:45" for parseDateTime.
     * It also becomes the dialog's first title.
     */
    private String initialDateTime;
    /**
     * Package-visible so DateTimeConfirmListener can read it.
     */
    String selectedDateTime;

    public DateTimePicker(Activity activity, String initialDateTime) {
        this.activity = activity;
        this.initialDateTime = initialDateTime;
    }

    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        // The fallback uses the same 年/月/日 form parseDateTime reads. Minutes are not zero-padded,
        // so 9:05 is written as "9:5", which still parses.
        if (initialDateTime == null || "".equals(initialDateTime)) {
            //注意 Calendar月份是从0开始，哈哈
            initialDateTime = calendar.get(Calendar.YEAR) + "年"
                    + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        } else {
            calendar = this.parseDateTime(initialDateTime);

        }
        // DatePicker months are 0-based like Calendar's, so the month passes through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }


    public AlertDialog dateTimePicKDialog(final EditText inputDate) {
        LinearLayout dateTimeLayout = (LinearLayout) activity
                .getLayoutInflater().inflate(R.layout.layout_timer, null);

        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);

        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        // init sets hour and minute before the time listener is attached. A callback at that point
        // would reach onDateChanged while dateTimeDialog is still null.
        init(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        dateTimeDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(initialDateTime)
                .setView(dateTimeLayout)
                .setPositiveButton("设置", new DateTimeConfirmListener(this, inputDate))
                .setNegativeButton("取消", new DateTimeCancelListener(this))
                .show();

        // Fills selectedDateTime once right after show, so confirming without touching the pickers
        // still writes the initial value.
        onDateChanged(null, 0, 0, 0);
        return dateTimeDialog;
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // The arguments are ignored and both pickers are read directly, so one method serves date
        // and time changes. For example, 2009, month 11, day 2, 13:05 formats as 2009-12-02 13:05.
        Calendar calendar = Calendar.getInstance();
        calendar
                .set(datePicker.getYear(), datePicker.getMonth(), datePicker
                                .getDayOfMonth(), timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        selectedDateTime = sdf.format(calendar.getTime());
        dateTimeDialog.setTitle(selectedDateTime);
    }

    /**
     * Splits at the first 日, then 年, 月 and ":". For "2009年12月2日 13:45", the hour part " 13" loses
     * its space through trim, and month 12 becomes 11. A missing separator yields an empty part,
     * and Integer.valueOf throws NumberFormatException.
     */
    private Calendar parseDateTime(String calDateTime) {
        Calendar cal = Calendar.getInstance();
        String date = "", time;
        date = DateTimePicker.spliteString(calDateTime, "日", "index", "front"); // 日前
        time = DateTimePicker.spliteString(calDateTime, "日", "index", "back"); // 日后

        String year, monthDay, month, day;
        year = DateTimePicker.spliteString(date, "年", "index", "front"); // 2009
        monthDay = DateTimePicker.spliteString(date, "年", "index", "back");
        month = DateTimePicker.spliteString(monthDay, "月", "index", "front"); // 12
        day = DateTimePicker.spliteString(monthDay, "月", "index", "back"); // 02

        String hour, minute;
        hour = DateTimePicker.spliteString(time, ":", "index", "front"); // 13
        minute = DateTimePicker.spliteString(time, ":", "index", "back");

        cal.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim())
                - 1, Integer.valueOf(day.trim()), Integer.valueOf(hour.trim()),
                Integer.valueOf(minute.trim()));

        return cal;
    }

    /**
     * "index" (any case) searches for the first occurrence, anything else for the last. "front"
     * returns the text before the match, anything else the text after it. Skipping loc + 1 drops
     * one character, so pattern "ab" in "xaby" gives "by". A missing pattern gives "" either way.
     */
    public static String spliteString(String srcStr, String pattern,
                                      String indexOrLast, String frontOrBack) {
        String result = "";
        int loc = -1;
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
        }
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1)
                result = srcStr.substring(0, loc); // 截取子串
        } else {
            if (loc != -1)
                result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
        }
        return result;
    }

}
