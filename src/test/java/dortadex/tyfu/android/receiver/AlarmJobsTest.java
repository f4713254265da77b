package dortadex.tyfu.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.service.LocalNotifyService;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.activity.AlarmDialogActivity;
import dortadex.tyfu.android.ui.activity.HomeActivity;
import dortadex.tyfu.android.ui.activity.SignActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/** The sign-in reminder alarms and the local service that keeps location recording in step with login. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void workAlarmShowsItsDialogInTheAppAndANotificationOutsideIt() {
		// the app is on screen: the start-work alarm opens the dialog, whose confirm leads to signing in
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, HomeActivity.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		fireAlarmAt(AlarmReceiver.ACTION_START_WORK, 0);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmDialogActivity.class.getName(), shown.getComponent().getClassName());
		AlarmDialogActivity dialog = Robolectric.buildActivity(AlarmDialogActivity.class, shown).setup().get();
		assertEquals("上班提醒", ((TextView) dialog.findViewById(R.id.dialog_tv_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString()
				.endsWith("上班班间到了，赶快去签到吧"));
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		assertEquals(SignActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog.isFinishing());

		// nothing of the app on screen: the end-work alarm posts a notification that opens signing in
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		fireAlarmAt(AlarmReceiver.ACTION_END_WORK, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("下班提醒", shadowOf(notification).getContentTitle());
		assertEquals(SignActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void localNotifyServiceFollowsLoginOnEveryMinuteTick() throws Exception {
		UserAreaBackend.forgetProcessState();
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", true);
		ServiceController<LocalNotifyService> service = Robolectric.buildService(LocalNotifyService.class).create()
				.startCommand(0, 1);
		assertEquals(RecordLocationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(NotifyReceiver.ACTION_NOTIFY_LOCATION,
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", false);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RecordLocationService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/** Sets the reminder alarm as the sign-in reminder screen does, and lets its time come. */
	private void fireAlarmAt(String action, int requestCode) {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getBroadcast(app, requestCode, new Intent(action),
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pending);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
