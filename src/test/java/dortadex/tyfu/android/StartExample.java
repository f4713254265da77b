package dortadex.tyfu.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import dortadex.tyfu.android.ui.activity.SplashActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: does the host's part and no more. It starts the backend stand-in on loopback,
 * points the app's server address at it, launches the manifest's launcher activity under
 * Robolectric and prints what each screen it reaches shows. With -Dlogin=PHONE/CODE it logs in on
 * the login screen (the stand-in takes the account's password as the code too).
 *
 *   mvn -B -q test-compile surefire:test -Dtest=StartExample -Dlogin=13800000001/123456
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		server.BackendServer.start(0, 9888);
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.setStringKey("base_url_version", "1.5.1.5");
		prefs.setStringKey(AppPreferences.BASE_URL_KEY, server.BackendServer.getBaseUrl());

		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(screen);
		String login = System.getProperty("login", "");
		for (int step = 0; step < 4; step++) {
			Intent next = waitForNextActivity(10000);
			if (next == null) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			show(screen);
			if (login.contains("/") && screen.findViewById(R.id.btn_login) != null) {
				((EditText) screen.findViewById(R.id.edt_name_login)).setText(login.split("/", 2)[0]);
				((EditText) screen.findViewById(R.id.edt_pwd_login)).setText(login.split("/", 2)[1]);
				screen.findViewById(R.id.btn_login).performClick();
				login = "";
			}
		}
		server.BackendServer.stop();
	}

	private static Intent waitForNextActivity(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
