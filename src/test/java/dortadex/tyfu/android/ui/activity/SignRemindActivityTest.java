package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.view.PickerView;
import dortadex.zhxf.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignRemindActivityTest {

	@Test
	public void reminderSetForATimeFiresItsAlarm() {
		SignRemindActivity activity = Robolectric.buildActivity(SignRemindActivity.class).setup().get();
		activity.findViewById(R.id.switch_btn_sign).performClick();
		activity.startTimeText.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((PickerView) dialog.findViewById(R.id.picker_hour)).setSelected("08");
		((PickerView) dialog.findViewById(R.id.picker_minute)).setSelected("45");
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();

		assertEquals("08:45", activity.startTimeText.getText().toString());
		assertTrue(AppPreferences.getInstance().getStringKey("DORTADEX_SIGN_CLOCK_START_TIME", "")
				.contains(" 08:45:"));
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());

		// Fired with no screen of the app on top, the alarm's receiver posts the start-work notice.
		shadowOf(alarms).fireAlarm(scheduled.get(0));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("上班提醒", shadowOf(shadowOf(notices).getNotification(0)).getContentTitle());
	}

	@Test
	public void restDayReminderChoiceIsThereWhenTheScreenIsOpenedAgain() {
		Robolectric.buildActivity(SignRemindActivity.class).setup().get().findViewById(R.id.switch_btn_week).performClick();
		SignRemindActivity again = Robolectric.buildActivity(SignRemindActivity.class).setup().get();
		assertTrue(again.findViewById(R.id.switch_btn_week).isSelected());
	}
}
