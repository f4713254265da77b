package dortadex.tyfu.android.ui.activity;

import static dortadex.tyfu.android.ui.activity.SignTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.tyfu.android.view.CalendarCard;
import dortadex.zhxf.android.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SignTestSupport.startServerAndLogIn();
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static void setPosition(Location location) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static String row(ListView list, int position, int textId) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId))
				.getText().toString();
	}

	@Test
	public void signInAndSignOutAtTheCurrentLocation() throws Exception {
		setPosition(fix(39.9931, 116.3272));
		SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
		for (int i = 0; i < 250 && !activity.startButton.isEnabled(); i++) {
			idle();
		}
		assertTrue("today's records loaded, not yet signed in", activity.startButton.isEnabled());

		ListView list = (ListView) activity.findViewById(R.id.lv_sign_apply);
		activity.startButton.performClick();
		for (int i = 0; i < 250 && (list.getAdapter() == null || list.getCount() < 1); i++) {
			idle();
		}
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0, R.id.tv_leave_time).endsWith(" 签到"));
		assertFalse(activity.startButton.isEnabled());

		activity.endButton.performClick();
		for (int i = 0; i < 250 && list.getCount() < 2; i++) {
			idle();
		}
		assertEquals(2, list.getCount());
		assertTrue(row(list, 1, R.id.tv_leave_time).endsWith(" 签退"));

		List<JSONObject> sent = BackendServer.getLocations();
		JSONObject signOut = sent.get(sent.size() - 1);
		assertEquals("3", signOut.getString("signtype"));
		assertEquals(39.9931, signOut.getDoubleValue("latitude"), 1e-6);
		assertEquals(116.3272, signOut.getDoubleValue("longitude"), 1e-6);
	}

	@Test
	public void aSignInWhoseSessionEndedAndWhoseLoginFailsGivesTheButtonBack() throws Exception {
		setPosition(fix(39.9931, 116.3272));
		SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
		for (int i = 0; i < 250 && !activity.startButton.isEnabled(); i++) {
			idle();
		}
		// the session ends on the server, and the password was changed on another device
		EntityUtils.consume(DortadexApp.getApp().getHttpClient()
				.execute(new HttpGet(BackendServer.getBaseUrl() + "/logout.xml.do")).getEntity());
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", true);
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_username_pwd", true);
		AppPreferences.getInstance().setStringKey("dortadex_conf_current_phonenumber", "zhangwei");
		AppPreferences.getInstance().setStringKey("dortadex_conf_password", "000000");
		activity.startButton.performClick();
		assertFalse(activity.startButton.isEnabled());
		for (int i = 0; i < 250 && !activity.startButton.isEnabled(); i++) {
			idle();
		}
		assertTrue(activity.startButton.isEnabled());
		assertEquals("网络异常，签到失败", UserAreaBackend.latestToast());
	}

	@Test
	public void attendanceHistoryOfADayChosenOnTheCalendar() throws Exception {
		// A leave for a day of this month other than today, applied before the page opens.
		CalendarDate.Day chosen = new CalendarDate.Day();
		chosen.day = chosen.day <= 15 ? 20 : 10;
		final boolean[] applied = new boolean[1];
		RequestManager.getInstance().sendLeaveApply(new TaskListener() {
			@Override
			public Context getContext() {
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public void onCompleted(RequestTask task, Object result) {
				applied[0] = true;
			}

			@Override
			public void onError(RequestTask task, Exception exception) {
			}
		}, 243, "3", "看病", chosen + " 08:00", chosen + " 18:00");
		for (int i = 0; i < 250 && !applied[0]; i++) {
			idle();
		}

		SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
		for (int i = 0; i < 250 && activity.firstLoad; i++) {
			idle();
		}
		activity.findViewById(R.id.ll_sign_calendr).performClick();
		CalendarCard card = (CalendarCard) activity.findViewById(R.id.calendar_card);
		clickDay(card, String.valueOf(chosen.day));
		assertEquals(chosen.toString(), activity.calendarTitle.getText().toString());
		assertFalse(activity.startButton.isEnabled());
		ListView list = (ListView) activity.findViewById(R.id.lv_sign_apply);
		for (int i = 0; i < 250 && activity.firstLoad; i++) {
			idle();
		}
		assertEquals(1, list.getCount());
		assertEquals("事由:  看病", row(list, 0, R.id.tv_reason));
		assertTrue(row(list, 0, R.id.tv_apply_time).endsWith(" 病假"));

		// While a day loads, further taps are refused.
		clickDay(card, String.valueOf(chosen.day + 1));
		clickDay(card, String.valueOf(chosen.day + 2));
		assertEquals("正在加载" + activity.queryDate + "的考勤记录，请稍候", UserAreaBackend.latestToast());
		for (int i = 0; i < 250 && activity.firstLoad; i++) {
			idle();
		}
		assertTrue(activity.queryDate.endsWith("-" + (chosen.day + 1)));
		assertEquals(0, list.getCount());
	}

	private static void clickDay(CalendarCard card, String day) {
		for (int row = 1; row < card.getChildCount(); row++) {
			android.view.ViewGroup line = (android.view.ViewGroup) card.getChildAt(row);
			for (int i = 0; i < line.getChildCount(); i++) {
				TextView cell = (TextView) line.getChildAt(i);
				if (day.equals(cell.getText().toString())) {
					cell.performClick();
					return;
				}
			}
		}
		throw new AssertionError("no day " + day);
	}

	@Test
	public void signInWithoutAFixSendsNothingUntilOneComes() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
		for (int i = 0; i < 250 && !activity.startButton.isEnabled(); i++) {
			idle();
		}
		int before = BackendServer.getLocations().size();
		activity.startButton.performClick();
		assertEquals("正在定位请稍候...", UserAreaBackend.latestToast());
		assertTrue(activity.startButton.isEnabled());

		shadowOf(manager).simulateLocation(fix(39.99, 116.33));
		idle();
		assertEquals("定位成功", UserAreaBackend.latestToast());
		assertEquals(before, BackendServer.getLocations().size());
	}
}
