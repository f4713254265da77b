package dortadex.tyfu.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

	/**
	 * The media scanner, as far as the camera intents need it: for an app that targets SDK 22 the
	 * platform scans a capture intent's output file before the camera starts, and Robolectric's media
	 * store has no scanner. Here the file stays where the app asked for it.
	 */
	public static void scanMediaInPlace() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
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
