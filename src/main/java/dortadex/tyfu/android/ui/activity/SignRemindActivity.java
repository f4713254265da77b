/*
 * Lets the user set daily reminder times for the start and end of work, plus a reminder switch and
 * a rest-day switch, all stored in AppPreferences. adjustDisplayDensity creates the time format,
 * binds the views and restores the saved state. Turning the reminder switch on schedules a
 * repeating daily broadcast for each time already set. Times can only be edited while that switch
 * is on; editing opens a reusable ConfirmDialog whose confirm is handled by
 * RemindTimeConfirmListener.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.PickerClockTimeLayout;
import dortadex.zhxf.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 签到时间设置界面
 */
public class SignRemindActivity extends BaseSubActivity implements View.OnClickListener {
	public static final String MESSAGE_KEY = "msg";

	TextView startTimeText;// 上班提醒时间
	TextView endTimeText;// 下班提醒时间
	/**
	 * Restored from preferences; a null value means that slot gets no alarm when the switch is
	 * turned on.
	 */
	protected Date startTime;
	protected Date endTime;
	private ImageView signSwitch;// 考勤提醒开关(状态)
	private ImageView weekSwitch;// 休息日提醒开关(状态)
	PickerClockTimeLayout pickerLayout;
	private ConfirmDialog pickerDialog;
	/**
	 * Renders the times as HH:mm; showTimePicker parses the text views back with the same format,
	 * so display and parsing must agree.
	 */
	private DateFormat timeFormat;// 时间格式化

	@Override
	protected int cancelNotifications() {
		return R.layout.activity_work_sign_remind;
	}

	@Override
	protected void adjustDisplayDensity() {
		// The format must exist before restoreSettings formats the saved times.
		timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
		bindTimeViews();
		restoreSettings();
	}

	/**
	 * 绑定view
	 */
	private void bindTimeViews() {
		startTimeText = (TextView) findViewById(R.id.tv_start_clock_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_clock_time);
		signSwitch = (ImageView) findViewById(R.id.switch_btn_sign);
		weekSwitch = (ImageView) findViewById(R.id.switch_btn_week);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		signSwitch.setOnClickListener(this);
		weekSwitch.setOnClickListener(this);
	}

	/**
	 * 还原设置
	 */
	private void restoreSettings() {
		String startTimePref = AppPreferences.getInstance().getStringKey(
				"DORTADEX_SIGN_CLOCK_START_TIME", "");
		// An empty preference leaves both the field and the text untouched.
		if (!TextUtils.isEmpty(startTimePref)) {
			startTime = DateTimeUtils.parseDateTime(startTimePref);
			startTimeText.setText(timeFormat.format(startTime));
		}
		String endTimePref = AppPreferences.getInstance().getStringKey(
				"DORTADEX_SIGN_CLOCK_END_TIME", "");
		if (!TextUtils.isEmpty(endTimePref)) {
			endTime = DateTimeUtils.parseDateTime(endTimePref);
			endTimeText.setText(timeFormat.format(endTime));
		}
		boolean switchPref = AppPreferences.getInstance().getBooleanKey(
				"DORTADEX_SIGN_CLOCK_SWITCH", false);
		// Only a stored true changes the view; otherwise the switch keeps its initial state.
		if (switchPref) {
			signSwitch.setSelected(true);
		}
		weekSwitch.setSelected(AppPreferences.getInstance().getBooleanKey(
				"DORTADEX_SIGN_CLOCK_WEEK_SWITCH", false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_btn_sign :// 打开定时提醒，并且开启定时任务
				// Turning the switch off only flips its state; turning it on schedules an alarm
				// for each time that is already known.
				if (signSwitch.isSelected()) {
					signSwitch.setSelected(false);
				} else {
					signSwitch.setSelected(true);
					if (startTime != null) {
						scheduleAlarm(currentActivity, startTime, "action.alarm.startwork");
					}
					if (endTime != null) {
						scheduleAlarm(currentActivity, endTime, "action.alarm.endwork");
					}
				}
				// The new switch state is saved after either branch.
				AppPreferences.getInstance().setBooleanKey("DORTADEX_SIGN_CLOCK_SWITCH",
						signSwitch.isSelected());
				break;
			case R.id.switch_btn_week :// 休息日
				weekSwitch.setSelected(!weekSwitch.isSelected());
				AppPreferences.getInstance().setBooleanKey("DORTADEX_SIGN_CLOCK_WEEK_SWITCH",
						weekSwitch.isSelected());
				break;
			case R.id.tv_start_clock_time :// 上班提醒时间
				if (signSwitch.isSelected()) {
					showTimePicker(startTimeText, "action.alarm.startwork");
				} else {
					showToast("请打开考勤提醒开关");
				}
				break;
			case R.id.tv_end_clock_time :// 下班提醒时间
				if (signSwitch.isSelected()) {
					showTimePicker(endTimeText, "action.alarm.endwork");
				} else {
					showToast("请打开考勤提醒开关");
				}
				break;
			default :
				break;
		}
	}

	/**
	 * 显示选择时间dialog
	 */
	private void showTimePicker(TextView anchor, final String alarmAction) {
		// The picker and dialog are built on first use and reused after that.
		if (pickerDialog == null) {
			pickerLayout = new PickerClockTimeLayout(currentActivity);
			pickerDialog = new ConfirmDialog(currentActivity);
			pickerDialog.setContentView(pickerLayout);
			pickerDialog.setBtnCancel("取消", null);
		}

		// The picker opens at the current time unless the anchor holds a parsable HH:mm; a parse
		// failure is printed and falls back to now.
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(anchor.getText().toString())) {
			try {
				calendar.setTime(timeFormat.parse(anchor.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		pickerLayout.setDateTime(calendar);
		// The confirm listener is replaced on each call so that it carries this call's alarm
		// action.
		pickerDialog.setBtnConfirm("确定", new RemindTimeConfirmListener(this, alarmAction));
		pickerDialog.show();
	}

	/**
	 * 开启定时任务
	 */
	final void scheduleAlarm(Context context, Date time, String alarmAction) {
		// 启动时开启定时广播
		Calendar cal = Calendar.getInstance();
		// Starts from now and swaps in the chosen hour, minute and second; milliseconds stay as
		// they are.
		cal.setTimeInMillis(System.currentTimeMillis());
		// 设置时
		cal.set(Calendar.HOUR_OF_DAY, time.getHours());
		// 设置分
		cal.set(Calendar.MINUTE, time.getMinutes());
		// 秒
		cal.set(Calendar.SECOND, time.getSeconds());
		// Example: at 18:00 with a time of 08:30, today's 08:30 has passed, so the first alarm is
		// set for tomorrow at 08:30.
		if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Start-work alarms use request code 0 and any other action uses 1, so each action has its
		// own PendingIntent and the two alarms do not replace each other.
		int reqCode = 0;// 广播Id
		if ("action.alarm.startwork".equals(alarmAction)) {
			reqCode = 0;
		} else {
			reqCode = 1;
		}

		Intent intent = new Intent(alarmAction);
		PendingIntent pending = PendingIntent.getBroadcast(currentActivity, reqCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
		// Any earlier alarm for the same PendingIntent is cancelled before the new one repeats
		// every 24 hours.
		alarm.cancel(pending);// 取消已经注册的定时广播
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 24 * 60 * 60 * 1000,
				pending);
	}

}
