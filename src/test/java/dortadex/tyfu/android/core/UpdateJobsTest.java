package dortadex.tyfu.android.core;

import static dortadex.tyfu.android.UserAreaBackend.latestToast;
import static dortadex.tyfu.android.UserAreaBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.ui.activity.LoginActivity;
import dortadex.tyfu.android.ui.activity.SettingActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.view.UpdateDialog;
import dortadex.zhxf.android.R;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		UserAreaBackend.start();
		// the login screen makes the manager before its address dialog points the app at the backend
		AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:9/lbs");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		for (int i = 0; i < 5; i++) {
			login.findViewById(R.id.face).performClick();
		}
		Dialog address = ShadowDialog.getLatestDialog();
		((EditText) address.findViewById(R.id.service_address)).setText(BackendServer.getBaseUrl());
		address.findViewById(R.id.commit).performClick();
		settings = Robolectric.setupActivity(SettingActivity.class);
	}

	@After
	public void tearDown() throws Exception {
		UserAreaBackend.stop();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		settings.findViewById(R.id.rl_check_verson_update).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
			}
		});
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(R.id.version_information)).getText().toString().endsWith("1.1.0.0"));
		offer.findViewById(R.id.positive).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Uri.parse(install.getDataString()).getPath());
		assertTrue(apk.getName().endsWith("dortadex.apk"));
		assertTrue(apk.length() > 0);
	}

	@Test
	public void theSameVersionIsReportedAsCurrent() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		settings.findViewById(R.id.rl_check_verson_update).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "当前已是最新版本".equals(latestToast());
			}
		});
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
	}

	@Test
	public void aVersionWithoutABuildNumberIsCheckedWithoutACrash() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
		settings.findViewById(R.id.rl_check_verson_update).performClick();
		final Dialog checking = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !checking.isShowing();
			}
		});
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		BackendServer.stop();
		settings.findViewById(R.id.rl_check_verson_update).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "无法获取服务器版本信息".equals(latestToast());
			}
		});
	}
}
