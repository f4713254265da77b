package dortadex.tyfu.android.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** The backend stand-in on loopback, with the app's HTTP client logged in as zhangwei. */
final class SignTestSupport {
	private SignTestSupport() {
	}

	static void startServerAndLogIn() throws Exception {
		// The preferences singleton outlives each test's application: let it open this one's file.
		Field field = AppPreferences.class.getDeclaredField("INSTANCE");
		field.setAccessible(true);
		field.set(null, null);
		BackendServer.start(0, 0);
		AppPreferences.getInstance().setStringKey("dortadex_base_url", BackendServer.getBaseUrl());
		HttpPost post = new HttpPost(BackendServer.getBaseUrl() + "/logon.json.do");
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(
				new BasicNameValuePair("username", "zhangwei"),
				new BasicNameValuePair("password", "123456"))));
		EntityUtils.consume(DortadexApp.getApp().getHttpClient().execute(post).getEntity());
	}

	/** The text of the last toast (the app's toasts carry their own view). */
	static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	/** One step of a bounded wait for the app's requests: lets replies reach the main thread. */
	static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
	}
}
