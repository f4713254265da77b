package dortadex.tyfu.android.ui.activity;

import static dortadex.tyfu.android.UserAreaBackend.get;
import static dortadex.tyfu.android.UserAreaBackend.latestToast;
import static dortadex.tyfu.android.UserAreaBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

	@Before
	public void setUp() throws Exception {
		UserAreaBackend.start();
		UserAreaBackend.scanMediaInPlace();
	}

	@After
	public void tearDown() throws Exception {
		UserAreaBackend.stop();
	}

	/** Answers of the app's requests, for requests that no screen listens to here. */
	static class Replies implements TaskListener {
		volatile Object result;

		public Context getContext() {
			return null;
		}

		public void onCompleted(RequestTask task, Object result) {
			this.result = result;
		}

		public void onError(RequestTask task, Exception exception) {
			this.result = exception;
		}

		Object await() throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return result != null;
				}
			});
			return result;
		}
	}

	static String prefs(String key) {
		return AppPreferences.getInstance().getStringKey(key, "");
	}

	@Test
	public void userTabAndProfileShowTheAccountAndANewAvatarIsUploadedAndShown() throws Exception {
		// signed in by phone and password, then by the token, as login does: the upload needs the session
		Replies verify = new Replies();
		RequestManager.getInstance().check_login(verify, "13800000001", "123456", "dev", null, 117);
		String token = JSON.parseObject(verify.await().toString()).getString("token");
		Replies logon = new Replies();
		RequestManager.getInstance().check_login(logon, null, null, "dev", token, 115);
		logon.await();

		final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "张伟".equals(prefs("dortadex_key_real_name"));
			}
		});
		home.findViewById(R.id.usercenter_item).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.tv_user_name) != null;
			}
		});
		assertEquals("张伟", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());

		home.findViewById(R.id.user_center).performClick();
		Intent toProfile = shadowOf(home).getNextStartedActivity();
		final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, toProfile).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "综合执法一队".equals(((TextView) profile.findViewById(R.id.et_department)).getText().toString());
			}
		});
		assertEquals("张伟", ((TextView) profile.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("队长", ((TextView) profile.findViewById(R.id.et_post)).getText().toString());

		// a picture from the gallery, cropped there into the file the crop parameters name
		profile.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_local_picture).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		FileOutputStream out = new FileOutputStream(new File(profile.cropParams.uri.getPath()));
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs("head_path").length() > 0;
			}
		});
		String avatar = AppConstants.getAbsoluteUrl(prefs("head_path"));
		assertEquals("头像上传成功", latestToast());
		waitFor(showsAnImage((ImageView) profile.findViewById(R.id.iv_user_avatar)));
		// fetched from its new address on the backend, which gives it with the account too
		assertTrue(ImageLoader.getInstance().getDiskCache().get(avatar).exists());
		assertTrue(get("/data/user/1001/info/").contains(prefs("head_path")));

		// back on the user tab, which had no avatar and reloads it
		shadowOf(home).receiveResult(toProfile, Activity.RESULT_OK, null);
		waitFor(showsAnImage((ImageView) home.findViewById(R.id.iv_user_avatar)));
	}

	/** The avatar options draw a loaded picture with rounded corners, the placeholder without. */
	static Callable<Boolean> showsAnImage(final ImageView view) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
			}
		};
	}

	@Test
	public void theServerAddressChangedInTheDialogTakesTheNextRequest() throws Exception {
		String backend = BackendServer.getBaseUrl();
		AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:9/lbs");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		for (int i = 0; i < 5; i++) {
			login.findViewById(R.id.face).performClick();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText address = (EditText) dialog.findViewById(R.id.service_address);
		assertEquals("http://127.0.0.1:9/lbs", address.getText().toString());
		address.setText(" " + backend + " ");
		dialog.findViewById(R.id.commit).performClick();
		assertFalse(dialog.isShowing());

		Replies info = new Replies();
		RequestManager.getInstance().getUserInfo(info, 170);
		assertTrue(info.await().toString().contains("张伟"));
	}

	@Test
	public void settingsShowAndClearTheCacheAndKeepThePushSwitch() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.json");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		final SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		final TextView size = (TextView) settings.findViewById(R.id.tv_cashesize);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return size.getText().length() > 0;
			}
		});
		assertNotEquals("0B", size.getText().toString());
		settings.findViewById(R.id.rl_clearcache).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0B".equals(size.getText().toString());
			}
		});
		assertFalse(cached.exists());

		View push = settings.findViewById(R.id.cb_message_switch);
		assertTrue(push.isSelected());
		push.performClick();
		assertFalse(push.isSelected());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_sound).getVisibility());
		SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
		assertFalse(again.findViewById(R.id.cb_message_switch).isSelected());
		assertEquals(View.GONE, again.findViewById(R.id.rl_vibrate).getVisibility());
	}

	@Test
	public void theShareScreenHandsTheAppsTextAndLinkToTheShareServiceAndAboutShowsTheVersion() throws Exception {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		settings.findViewById(R.id.rl_frienduse).performClick();
		Intent toShare = shadowOf(settings).getNextStartedActivity();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
		ListView list = (ListView) share.findViewById(R.id.share_lv);
		shadowOf(list).populateItems();
		// the first row is WeChat
		list.getChildAt(0).performClick();
		assertTrue(share.isFinishing());
		String link = BackendServer.getBaseUrl() + "/update/dortadex.apk";
		String text = UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareContent();
		assertTrue(text, text.endsWith(link));
		assertEquals(link, UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getAppWebSite());
		// the stand-in answers that nothing was sent, and no success is shown
		assertNotEquals("分享成功", latestToast());

		settings.findViewById(R.id.rl_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("版本信息:v1.0", ((TextView) about.findViewById(R.id.textview_verson)).getText().toString());
	}

	@Test
	public void aCameraPictureTheServerRefusesIsNotKeptAndThePicturesAreCleared() throws Exception {
		// no session: the backend refuses the upload
		UserInfoActivity profile = Robolectric.setupActivity(UserInfoActivity.class);
		profile.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_camera).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		File picture = new File(profile.cropParams.uri.getPath());
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		// the camera's picture goes to the crop, which writes the same file back
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "头像上传失败".equals(latestToast());
			}
		});
		assertEquals("", prefs("head_path"));
		assertEquals(0, picture.getParentFile().listFiles().length);
	}
}
