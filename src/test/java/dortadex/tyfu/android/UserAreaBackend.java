package dortadex.tyfu.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import dortadex.tyfu.android.database.DatabaseManager;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;
import server.BackendServer;

/**
 * For the user centre's tests: the backend stand-in on loopback, the app pointed at it as signed-in
 * account 1001 (preference dortadex_base_url), and a bounded wait for the app's own threads.
 */
public final class UserAreaBackend {

	private UserAreaBackend() {
	}

	/** Starts the backend and stores its address and the signed-in account as login does. */
	public static void start() throws Exception {
		forgetProcessState();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer.start(0, 0);
		AppPreferences.getInstance().setStringKey("dortadex_base_url", BackendServer.getBaseUrl());
		AppPreferences.getInstance().setStringKey("dortadex_account_id", "1001");
	}

	/** Stops the backend and leaves no preferences of this test's application to the next. */
	public static void stop() throws Exception {
		BackendServer.stop();
		forgetProcessState();
	}

	/**
	 * The preferences and database singletons outlive the test's application: the next use opens the
	 * current one's file, and the database manager starts with its own count and connection.
	 */
	public static void forgetProcessState() throws Exception {
		Field field = AppPreferences.class.getDeclaredField("INSTANCE");
		field.setAccessible(true);
		field.set(null, null);
		DatabaseManager.getInstance().release();
		DatabaseManager.initialize(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last toast (the app's toasts carry their own view). */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	/** What the backend answers to a GET of path under the base URL. */
	public static String get(String path) throws Exception {
		InputStream in = new URL(BackendServer.getBaseUrl() + path).openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
