package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.ui.fragment.UserCenterFragment;
import dortadex.tyfu.android.ui.fragment.WorkFragment;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start: splash, login, the home screen with its four tabs, and logout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void startBackend() throws Exception {
		UserAreaBackend.start();
		AppPreferences.getInstance().setStringKey("base_url_version", "1.5.1.5");
	}

	@After
	public void stopBackend() {
		server.BackendServer.stop();
	}

	@Test
	public void startGoesFromTheSplashToTheLoginScreenAndAGuestOnHome() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent loginScreen = nextStarted();
		assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, loginScreen).setup().get();
		assertFalse(login.findViewById(R.id.chinese).isShown());
		login.findViewById(R.id.btn_youke).performClick();
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(AppPreferences.getInstance().getBooleanKey("dortadex_conf_guest", false));
		assertFalse(AppPreferences.getInstance().getStringKey("dortadex_conf_token", "").isEmpty());
	}

	@Test
	public void phoneLoginThroughTheVerificationCodeOpensHomeWithTheTilesTheMenusAllow() throws Exception {
		Intent home = login("13800000003");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		assertTrue(AppPreferences.getInstance().getBooleanKey("dortadex_conf_is_auto_login", false));
		activity.findViewById(R.id.work_item).performClick();
		idle();
		final View work = activity.getSupportFragmentManager().findFragmentByTag(WorkFragment.class.getSimpleName()) != null
				? activity.getSupportFragmentManager().findFragmentByTag(WorkFragment.class.getSimpleName()).getView()
				: activity.findViewById(R.id.frame);
		// wangqiang's menus are location, attend and humancof: no report tiles.
		assertEquals(View.VISIBLE, work.findViewById(R.id.rl_sign).getVisibility());
		assertEquals(View.GONE, work.findViewById(R.id.rl_report).getVisibility());
	}

	@Test
	public void loginIsRefusedForAnEmptyCodeAndForAWrongOne() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_name_login)).setText("13800000001");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.code_can_not_empty), UserAreaBackend.latestToast());

		((EditText) login.findViewById(R.id.edt_pwd_login)).setText("000000x");
		login.findViewById(R.id.btn_login).performClick();
		final String refused = login.getString(R.string.yanzhengma_fail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return refused.equals(UserAreaBackend.latestToast());
			}
		});
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void savedLoginGoesFromTheSplashStraightHome() throws Exception {
		Robolectric.buildActivity(HomeActivity.class, login("13800000001")).setup();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theFourTabsOpenAndSwitchAndLogoutReturnsToLogin() throws Exception {
		Intent home = login("13800000001");
		FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		int[] tabs = { R.id.message_item, R.id.work_item, R.id.location_item, R.id.usercenter_item };
		for (int tab : tabs) {
			activity.findViewById(tab).performClick();
			idle();
			assertTrue(activity.findViewById(tab).isSelected());
		}
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UserCenterFragment.class.getSimpleName()));

		activity.findViewById(R.id.user_center).performClick();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, nextStarted()).setup().get();
		profile.findViewById(R.id.ll_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertFalse(AppPreferences.getInstance().getBooleanKey("dortadex_conf_is_auto_login", false));
	}

	@Test
	public void theLocationTabStaysSelectedWhenHomeIsRecreated() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, login("13800000001")).setup().recreate().get();
		assertTrue(home.findViewById(R.id.location_item).isSelected());
	}

	/** Logs in on the login screen with the code the backend sent; returns the screen it opens. */
	private Intent login(final String phone) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_name_login)).setText(phone);
		login.findViewById(R.id.getcode).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.BackendServer.getSmsCode(phone) != null;
			}
		});
		((EditText) login.findViewById(R.id.edt_pwd_login)).setText(server.BackendServer.getSmsCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		return nextStarted();
	}

	private static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
