package dortadex.tyfu.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.database.dao.PushMessageDao;
import dortadex.tyfu.android.service.NotificationService;
import dortadex.tyfu.android.ui.activity.MyReportActivity;
import dortadex.tyfu.android.ui.activity.NoticeDetailsActivity;
import dortadex.tyfu.android.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Push messages delivered through the push stand-in to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	private Application app;
	private NotificationManager notifications;

	@Before
	public void registerLoggedIn() throws Exception {
		UserAreaBackend.forgetProcessState();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppPreferences.getInstance().setStringKey("dortadex_account_id", "1001");
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", true);
		// registered by the app's own start, with the ids of app_config.json
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noticeAndCommentAreStoredNotifiedAndOpenTheirScreens() throws Exception {
		int notices = PushMessageDao.getInstance().getRecordSizeByMsgCode("1001", 7);
		int comments = PushMessageDao.getInstance().getRecordSizeByMsgCode("1001", 20);
		Notification notice = deliver("{\"msgcode\":7,\"msgid\":31,\"artid\":2,\"message\":\"冬季防火提示\"}", 31);
		assertEquals(XMPushMessageReceiver.ACTION_NOTICE, lastBroadcast());
		assertEquals("新公告", shadowOf(notice).getContentTitle());
		assertEquals("冬季防火提示", shadowOf(notice).getContentText());
		Intent details = open(notice);
		assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2, ((MsgInfo) details.getSerializableExtra("MsgInfo")).getArtid());

		Notification comment = deliver("{\"msgcode\":20,\"msgid\":32,\"artid\":5,\"message\":\"已派人处理\"}", 32);
		assertEquals(XMPushMessageReceiver.ACTION_COMMENT, lastBroadcast());
		assertEquals("新评论", shadowOf(comment).getContentTitle());
		assertEquals(MyReportActivity.class.getName(), open(comment).getComponent().getClassName());

		waitForStored(7, notices + 1);
		waitForStored(20, comments + 1);
	}

	@Test
	public void gestureLockPeopleStatusAndOtherCodes() throws Exception {
		AppPreferences.getInstance().openGestureLock("0124");
		assertNull(deliver("{\"msgcode\":2,\"msgid\":41}", 41));
		assertFalse(AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false));
		assertEquals("action.GestureLock.clear.dialog.show", lastBroadcast());

		assertNull(deliver("{\"msgcode\":200,\"msgid\":42}", 42));
		assertEquals(XMPushMessageReceiver.ACTION_CHANGE_PEOPLE_STATUS, lastBroadcast());
		assertNull(deliver("{\"msgcode\":201,\"msgid\":43}", 43));
		assertEquals(XMPushMessageReceiver.ACTION_CHANGE_PEOPLE_STATUS, lastBroadcast());

		// any other code: a notification without a title, which opens nothing
		Notification other = deliver("{\"msgcode\":19,\"msgid\":44,\"message\":\"系统消息\"}", 44);
		assertNull(shadowOf(other).getContentTitle());
		assertEquals("系统消息", shadowOf(other).getContentText());
		assertNull(lastBroadcast());
		assertNull(open(other));
	}

	@Test
	public void nothingIsShownLoggedOutOrWithPushOffButNoticesAreStillStored() throws Exception {
		int notices = PushMessageDao.getInstance().getRecordSizeByMsgCode("1001", 7);
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", false);
		assertNull(deliver("{\"msgcode\":7,\"msgid\":51,\"artid\":1,\"message\":\"a\"}", 51));
		assertNull(lastBroadcast());
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", true);
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_message_push", false);
		assertNull(deliver("{\"msgcode\":7,\"msgid\":52,\"artid\":1,\"message\":\"b\"}", 52));
		assertNull(lastBroadcast());
		waitForStored(7, notices + 2);
	}

	@Test
	public void malformedPayloadIsDroppedAndTheNextMessageStillArrives() throws Exception {
		assertNull(deliver("{\"msgcode\":7,\"msgid\":", 61));
		assertNull(deliver(null, 62));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertEquals("新公告", shadowOf(deliver("{\"msgcode\":7,\"msgid\":63,\"message\":\"c\"}", 63))
				.getContentTitle());
	}

	/** Sends the payload through the push stand-in; returns the notification posted under the id, if any. */
	private Notification deliver(String content, int id) {
		shadowOf(app).clearBroadcastIntents();
		MiPushMessage message = new MiPushMessage();
		message.setContent(content);
		assertTrue(MiPushClient.deliverMessage(app, message));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getNotification(id);
	}

	/** The last broadcast the app sent since the delivery, leaving out the push stand-in's own. */
	private String lastBroadcast() {
		String last = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (!"com.xiaomi.mipush.RECEIVE_MESSAGE".equals(sent.getAction())) {
				last = sent.getAction();
			}
		}
		return last;
	}

	/** Taps the notification: its intent starts NotificationService, which starts the screen it leads to. */
	private Intent open(Notification notification) {
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotificationService.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildService(NotificationService.class, tap).create().startCommand(0, 1);
		return shadowOf(app).getNextStartedActivity();
	}

	private static void waitForStored(int code, int count) throws InterruptedException {
		for (int i = 0; i < 100 && PushMessageDao.getInstance().getRecordSizeByMsgCode("1001", code) < count; i++) {
			Thread.sleep(20);
		}
		assertEquals(count, PushMessageDao.getInstance().getRecordSizeByMsgCode("1001", code));
	}
}
