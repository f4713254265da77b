package dortadex.tyfu.android.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.UserAreaBackend;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** The backend stand-in on loopback, with the app's HTTP client holding zhangwei's session. */
final class SignTestSupport {
	private SignTestSupport() {
	}

	static void startServerAndLogIn() throws Exception {
		UserAreaBackend.start();
		HttpPost post = new HttpPost(BackendServer.getBaseUrl() + "/logon.json.do");
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(
				new BasicNameValuePair("username", "zhangwei"),
				new BasicNameValuePair("password", "123456"))));
		EntityUtils.consume(DortadexApp.getApp().getHttpClient().execute(post).getEntity());
	}

	/**
	 * One step of a bounded wait for the app's requests: lets replies reach the main thread and
	 * moves the clock on, so posted delays run too.
	 */
	static void idle() throws InterruptedException {
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
	}
}
