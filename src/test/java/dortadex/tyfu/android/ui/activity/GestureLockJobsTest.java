package dortadex.tyfu.android.ui.activity;

import static dortadex.tyfu.android.UserAreaBackend.get;
import static dortadex.tyfu.android.UserAreaBackend.latestToast;
import static dortadex.tyfu.android.UserAreaBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.Md5Utils;
import dortadex.tyfu.android.view.GestureLockViewGroup;
import dortadex.zhxf.android.R;

@RunWith(RobolectricTestRunner.class)
public class GestureLockJobsTest {

	@Before
	public void setUp() throws Exception {
		UserAreaBackend.start();
	}

	@After
	public void tearDown() throws Exception {
		UserAreaBackend.stop();
	}

	/** Draws through the cells (0 is top left, row by row) with one finger. */
	static void draw(GestureLockViewGroup group, int... cells) {
		// the cells are added in the first measure and placed by the next one, as a window's later passes do
		group.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			View cell = group.getChildAt(cells[Math.min(i, cells.length - 1)]);
			float x = (cell.getLeft() + cell.getRight()) / 2f;
			float y = (cell.getTop() + cell.getBottom()) / 2f;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i, action, x, y, 0);
			group.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void aLockDrawnTwiceIsSetOnTheServerAMismatchRefusedAndTurningItOffDeletesIt() throws Exception {
		final GestureLockSettingActivity setting = Robolectric.setupActivity(GestureLockSettingActivity.class);
		GestureLockViewGroup group = (GestureLockViewGroup) setting.findViewById(R.id.gestureLockViewGroup);
		TextView des = (TextView) setting.findViewById(R.id.tv_gesture_lock_setting_des);
		draw(group, 0, 1, 2, 5);
		assertEquals("确认解锁图案", des.getText().toString());
		draw(group, 0, 1, 2, 4);
		assertEquals("与上一次绘制的解锁图案不一致", latestToast());
		draw(group, 0, 1, 2, 5);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing();
			}
		});
		// the cells' ids 1..9 make the pattern, kept as its MD5 here and on the server
		String md5 = Md5Utils.getMD5("1236");
		assertTrue(AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false));
		assertEquals(md5, AppPreferences.getInstance().getStringKey("DORTADEX_CONF_GESTURE_LOCK_PWD", ""));
		assertTrue(get("/data/user/1001/getLock").contains(md5));

		GestureLockSafeSettingActivity safe = Robolectric.setupActivity(GestureLockSafeSettingActivity.class);
		assertTrue(safe.findViewById(R.id.iv_switch_gesture_pwd).isSelected());
		safe.findViewById(R.id.iv_switch_gesture_pwd).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "手势密码已关闭".equals(latestToast());
			}
		});
		assertFalse(AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false));
		assertEquals(View.GONE, safe.findViewById(R.id.rl_edit_gesture_pwd).getVisibility());
		assertFalse(get("/data/user/1001/getLock").contains(md5));
	}

	@Test
	public void theLockIsAskedForBackInFrontAndTheLastWrongTryLogsOut() throws Exception {
		AppPreferences.getInstance().openGestureLock(Md5Utils.getMD5("1236"));
		DortadexApp.gestureLockOpen = false;
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		// another app's task comes to the front
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.baseActivity = new ComponentName("com.other.app", "com.other.app.Main");
		other.topActivity = other.baseActivity;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(other));
		about.pause().stop();
		about.restart().start().resume();
		Intent asked = shadowOf(about.get()).getNextStartedActivity();
		assertEquals(GestureLockValidateActivity.class.getName(), asked.getComponent().getClassName());

		GestureLockValidateActivity validate = Robolectric.buildActivity(GestureLockValidateActivity.class, asked).setup().get();
		GestureLockViewGroup group = (GestureLockViewGroup) validate.findViewById(R.id.gv_gesture_lock_validate);
		draw(group, 0, 1, 2, 4);
		assertEquals("密码错误,还可以再试4次", ((TextView) validate.findViewById(R.id.tv_gesture_lock_validate_des)).getText().toString());
		assertEquals(4, AppPreferences.getInstance().getIntKey("DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES", 5));
		for (int i = 0; i < 4; i++) {
			draw(group, 0, 1, 2, 4);
		}
		assertEquals("身份验证失败", latestToast());
		Intent next = shadowOf(validate).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(validate.isFinishing());
	}

	@Test
	public void theLockIsAskedForWhenOnlyTheAppsOwnTaskIsListedButItsProcessLeftTheFront() throws Exception {
		AppPreferences.getInstance().openGestureLock(Md5Utils.getMD5("1236"));
		DortadexApp.gestureLockOpen = false;
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		// since Android 5.0 the running tasks are the app's own only; its process leaves the foreground
		ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
		own.baseActivity = new ComponentName(about.get(), AboutActivity.class);
		own.topActivity = own.baseActivity;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(own));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				about.get().getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		about.pause().stop();
		about.restart().start().resume();
		Intent asked = shadowOf(about.get()).getNextStartedActivity();
		assertEquals(GestureLockValidateActivity.class.getName(), asked.getComponent().getClassName());
	}

	@Test
	public void validationTakesTheOldStoredFormatCountsATooShortPatternAndResetsTheTriesOnSuccess() throws Exception {
		AppPreferences.getInstance().openGestureLock(Md5Utils.getMD5("1,2,3,6,"));
		AppPreferences.getInstance().setIntKey("DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES", 3);
		GestureLockValidateActivity validate = Robolectric.setupActivity(GestureLockValidateActivity.class);
		TextView des = (TextView) validate.findViewById(R.id.tv_gesture_lock_validate_des);
		assertEquals("密码错误,还可以再试3次", des.getText().toString());
		GestureLockViewGroup group = (GestureLockViewGroup) validate.findViewById(R.id.gv_gesture_lock_validate);
		draw(group, 0, 1, 2);
		assertEquals("密码错误,还可以再试2次", des.getText().toString());
		draw(group, 0, 1, 2, 5);
		assertTrue(validate.isFinishing());
		assertEquals(5, AppPreferences.getInstance().getIntKey("DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES", 0));
		assertFalse(DortadexApp.gestureLockOpen);
	}
}
