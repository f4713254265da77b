package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static dortadex.tyfu.android.UserAreaBackend.latestToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.database.dao.LocalFloatPeopleDao;
import dortadex.tyfu.android.ui.fragment.FragmentFactory;
import dortadex.tyfu.android.ui.fragment.FloatPopuDetailsFragmentFactory;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.view.PullToRefreshListViewLayout;
import dortadex.tyfu.android.zbar.activity.CaptureActivity;
import dortadex.zhxf.android.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.BackendServer;
import wintone.idcard.android.AuthService;

/**
 * The floating-population, person-check and scan jobs from the work tab, against the backend
 * stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

	private static String baseUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		BackendServer.start(0, 0);
		baseUrl = BackendServer.getBaseUrl();
	}

	@AfterClass
	public static void stopServer() {
		BackendServer.stop();
	}

	@Before
	public void logIn() throws Exception {
		// the preferences singleton outlives the test's application: let it open this one's file
		UserAreaBackend.forgetProcessState();
		UserAreaBackend.scanMediaInPlace();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppPreferences.getInstance().setStringKey("dortadex_base_url", baseUrl);
		AppPreferences.getInstance().setStringKey("dortadex_account_id", "1001");
		// signed in by account and password, as the home screen's automatic login expects
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_username_pwd", true);
		AppPreferences.getInstance().setStringKey("dortadex_conf_current_phonenumber", "zhangwei");
		AppPreferences.getInstance().setStringKey("dortadex_conf_password", "123456");
		// the session, taken through this application's HTTP client
		EntityUtils.consume(DortadexApp.getApp().getHttpClient()
				.execute(new HttpGet(baseUrl + "/logon.json.do?username=zhangwei&password=123456")).getEntity());
		// the form pages are cached for the process; each test is a fresh process here
		FragmentFactory.getFragments().clear();
		FloatPopuDetailsFragmentFactory.getFragments().clear();
	}

	@Test
	public void newRecordWithPhotoIsKeptAsDraftReopenedAndSent() throws Exception {
		FloatPopuInputActivity form = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		fill(form, "110101199001011234", "李四");
		// a place typed in: long press on the location line
		page(FragmentFactory.getFragments().get(1), R.id.tv_location).performLongClick();
		Dialog place = ShadowDialog.getLatestDialog();
		((TextView) place.findViewById(R.id.et_location)).setText("望京街道办");
		place.findViewById(R.id.dialog_btn_confirm).performClick();
		takePhoto(form);
		form.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		assertTrue(form.isFinishing());
		ArrayList<ResidentBean> drafts = LocalFloatPeopleDao.getInstance().queryAll();
		assertEquals(1, drafts.size());
		assertEquals("李四", drafts.get(0).realname);
		assertEquals("13900000001", drafts.get(0).housemantel);
		assertTrue(new File(drafts.get(0).photo_path).isFile());

		// the draft comes first in the record list and opens in the details form, which sends it
		final FloatPopuRecordActivity records = (FloatPopuRecordActivity) open(fromHome(R.id.usercenter_item, R.id.rl_float_people));
		Intent toDetails = clickRow(records, waitForRow(records, "李四", true));
		final FloatPopuDetailsActivity details = (FloatPopuDetailsActivity) open(toDetails);
		details.findViewById(R.id.title_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return details.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertNull(LocalFloatPeopleDao.getInstance().queryAll());

		shadowOf(records).receiveResult(toDetails, Activity.RESULT_OK, null);
		ResidentBean sent = record(records, waitForRow(records, "李四", false));
		assertEquals("李四", sent.realname);
		assertEquals("110101199001011234", sent.cardno);
		assertTrue(sent.photo_path.length() > 0);
		assertEquals("望京街道办", sent.optaddr);
	}

	@Test
	public void formWithAnEmptyRequiredFieldIsRefused() throws Exception {
		FloatPopuInputActivity form = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		fill(form, "110101199001011234", "李四");
		page(FragmentFactory.getFragments().get(1), R.id.et_owner_name).setText("");
		form.findViewById(R.id.title_right).performClick();
		assertEquals("房主（单位）名称不能为空", latestToast());
		// a mobile number of the wrong shape is refused the same way
		page(FragmentFactory.getFragments().get(1), R.id.et_owner_name).setText("王五");
		page(FragmentFactory.getFragments().get(1), R.id.et_phone_num).setText("1380000");
		form.findViewById(R.id.title_right).performClick();
		assertEquals("手机号不正确", latestToast());
		idle();
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void otherReasonWithA140CharacterRemarkIsSent() throws Exception {
		final FloatPopuInputActivity form = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		fill(form, "110101199202024321", "周九");
		page(FragmentFactory.getFragments().get(1), R.id.stv_juzhushiyou).setText("其他");
		page(FragmentFactory.getFragments().get(1), R.id.et_shiyouxiangqing).setText(new String(new char[140]).replace('\0', '住'));
		form.findViewById(R.id.title_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}

	@Test
	public void emptyFormClosesWithoutAskingAndAnUnreachableServerKeepsTheForm() throws Exception {
		FloatPopuInputActivity empty = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		Dialog before = ShadowDialog.getLatestDialog();
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
		assertTrue(before == ShadowDialog.getLatestDialog());

		FragmentFactory.getFragments().clear();
		final FloatPopuInputActivity form = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		fill(form, "110101199001011234", "李四");
		AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:1/lbs");
		form.findViewById(R.id.title_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "网络异常,提交人员信息失败".equals(latestToast());
			}
		});
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void recordListShowsDraftsAndSentRecordsAndOpensTheirDetails() throws Exception {
		send("110101198502023456", "赵六");
		// 15 newer records: 赵六 comes on the list's second page
		for (int i = 0; i < 15; i++) {
			EntityUtils.consume(DortadexApp.getApp().getHttpClient()
					.execute(new HttpGet(baseUrl + "/action/human.do?p=entry&id=0&realname=P" + i)).getEntity());
		}
		ResidentBean draft = new ResidentBean();
		draft.realname = "钱七";
		draft.cardno = "110101197003034567";
		LocalFloatPeopleDao.getInstance().insert(draft);

		FloatPopuRecordActivity records = (FloatPopuRecordActivity) open(fromHome(R.id.usercenter_item, R.id.rl_float_people));
		waitForRow(records, "P0", false);
		records.onLoading(); // pull up: the next page
		int sentRow = waitForRow(records, "赵六", false);
		int draftRow = waitForRow(records, "钱七", true);
		ListView list = list(records);
		assertEquals(View.VISIBLE, list.getAdapter().getView(list.getHeaderViewsCount() + draftRow, null, list)
				.findViewById(R.id.tv_unsend).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(list.getHeaderViewsCount() + sentRow, null, list)
				.findViewById(R.id.tv_unsend).getVisibility());

		FloatPopuDetailsActivity details = (FloatPopuDetailsActivity) open(clickRow(records, sentRow));
		assertEquals("修改人员信息", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("赵六", page(FloatPopuDetailsFragmentFactory.getFragments().get(0), R.id.et_username).getText().toString());
		assertEquals("13900000001", page(FloatPopuDetailsFragmentFactory.getFragments().get(3), R.id.et_housemantel).getText().toString());
	}

	@Test
	public void draftSavedAgainKeepsItsChangedInsuranceType() throws Exception {
		ResidentBean draft = new ResidentBean();
		draft.realname = "钱七";
		draft.socialtype = "城镇职工";
		LocalFloatPeopleDao.getInstance().insert(draft);
		FloatPopuRecordActivity records = (FloatPopuRecordActivity) open(fromHome(R.id.usercenter_item, R.id.rl_float_people));
		FloatPopuDetailsActivity details = (FloatPopuDetailsActivity) open(clickRow(records, waitForRow(records, "钱七", true)));
		((android.support.v4.view.ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(4);
		idle();
		page(FloatPopuDetailsFragmentFactory.getFragments().get(4), R.id.et_baoxian_type).setText("新农合");
		details.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		assertEquals("新农合", LocalFloatPeopleDao.getInstance().queryAll().get(0).socialtype);
	}

	@Test
	public void sentRecordLeadsToTheReturnScreenWhichOpensTheFullRecord() throws Exception {
		Intent toReturn = send("110101198806065678", "孙八");
		FloatPopuReturnActivity done = (FloatPopuReturnActivity) open(toReturn);
		done.findViewById(R.id.btn_add_all).performClick();
		Intent toDetails = shadowOf(done).getNextStartedActivity();
		assertTrue(done.isFinishing());
		FloatPopuDetailsActivity details = (FloatPopuDetailsActivity) open(toDetails);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment info = FloatPopuDetailsFragmentFactory.getFragments().get(0);
				return info != null && info.getView() != null;
			}
		});
		assertEquals("孙八", page(FloatPopuDetailsFragmentFactory.getFragments().get(0), R.id.et_username).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.title_right).getVisibility());
	}

	@Test
	public void personCheckShowsTheMatchAndSaysWhenNobodyMatches() throws Exception {
		send("110101199207078888", "周九");
		final CheckPersonActivity check = (CheckPersonActivity) open(fromHome(R.id.work_item, R.id.rl_person_check));
		((TextView) check.findViewById(R.id.et_idcard_num)).setText("110101199207078888");
		check.findViewById(R.id.btn_check).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(check).peekNextStartedActivity() != null;
			}
		});
		Activity result = open(shadowOf(check).getNextStartedActivity());
		assertEquals("周九", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("110101199207078888", ((TextView) result.findViewById(R.id.tv_cardno)).getText().toString());

		((TextView) check.findViewById(R.id.et_idcard_num)).setText("11010119991231999X");
		check.findViewById(R.id.btn_check).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "未查到此人的登记信息".equals(latestToast());
			}
		});
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void idCardScanStopsAtTheRefusedLicence() throws Exception {
		FloatPopuInputActivity form = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		page(FragmentFactory.getFragments().get(0), R.id.btn_scan).performClick();
		Intent toScan = shadowOf(form).getNextStartedActivity();
		assertEquals(ScanIDCardActivity.class.getName(), toScan.getComponent().getClassName());
		// Android binds the SDK's own licence service
		Intent auth = new Intent(RuntimeEnvironment.getApplication(), AuthService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(auth,
				new ComponentName(RuntimeEnvironment.getApplication(), AuthService.class),
				Robolectric.setupService(AuthService.class).onBind(auth));
		ScanIDCardActivity scan = (ScanIDCardActivity) open(toScan);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("激活失败,错误码:-10", ((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString());
		assertFalse(AppPreferences.getInstance().getBooleanKey("dortadex_orc_verification", false));
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		assertTrue(scan.isFinishing());
	}

	@Test
	public void barcodeScanDecodesAPreviewFrame() throws Exception {
		CaptureActivity capture = (CaptureActivity) open(fromHome(R.id.work_item, R.id.rl_scan_bar));
		int size = 240;
		BitMatrix code = new QRCodeWriter().encode("DTX-4711", BarcodeFormat.QR_CODE, size, size);
		byte[] nv21 = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				nv21[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		java.util.Arrays.fill(nv21, size * size, nv21.length, (byte) 128);
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(size, size);
		camera.setParameters(parameters);

		capture.onPreviewFrame(new byte[nv21.length], camera);
		TextView result = (TextView) capture.findViewById(R.id.tv_scan_result);
		assertEquals("", result.getText().toString());
		capture.onPreviewFrame(nv21, camera);
		assertEquals("DTX-4711", result.getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** Fills both pages of the new-person form with a complete record. */
	private static void fill(FloatPopuInputActivity form, String cardno, String name) {
		Fragment info = FragmentFactory.getFragments().get(0);
		page(info, R.id.et_idcard_num).setText(cardno);
		page(info, R.id.et_username).setText(name);
		page(info, R.id.stv_sex).setText("男");
		page(info, R.id.stv_nation).setText("汉族");
		page(info, R.id.ctv_birthday).setText("1990年01月01日");
		page(info, R.id.et_address).setText("北京市海淀区学院路1号");
		Fragment add = FragmentFactory.getFragments().get(1);
		page(add, R.id.stv_hujidi).setText("河北省");
		page(add, R.id.stv_juzhushiyou).setText("务工");
		page(add, R.id.family_info_tv_comeTime).setText("2020年05月01日");
		page(add, R.id.et_phone_num).setText("13800000009");
		page(add, R.id.et_address).setText("北京市海淀区中关村大街2号");
		page(add, R.id.et_owner_name).setText("王五");
		page(add, R.id.et_owner_idcard).setText("110101198001011235");
		page(add, R.id.et_housemantel).setText("13900000001");
	}

	/** A complete record sent from the new-person form; returns what it starts on success. */
	private static Intent send(String cardno, String name) throws Exception {
		final FloatPopuInputActivity form = (FloatPopuInputActivity) open(fromHome(R.id.work_item, R.id.rl_float_people));
		fill(form, cardno, name);
		form.findViewById(R.id.title_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(FloatPopuReturnActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra(FloatPopuReturnActivity.EXTRA_ID));
		return next;
	}

	/** The add-photo cell opens the camera; the camera app writes the photo; the page keeps it. */
	private static void takePhoto(FloatPopuInputActivity form) throws Exception {
		final GridView grid = (GridView) FragmentFactory.getFragments().get(0).getView().findViewById(R.id.gv_floatpeo_photo);
		final int cells = grid.getAdapter().getCount();
		grid.performItemClick(null, cells - 1, 0);
		Intent capture = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File photo = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[1024]);
		out.close();
		shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == cells + 1;
			}
		});
	}

	private static TextView page(Fragment fragment, int id) {
		return (TextView) fragment.getView().findViewById(id);
	}

	/** The home screen, the tab, and what the tile on it starts. */
	private static Intent fromHome(int tab, int tile) {
		FragmentActivity home = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(tab).performClick();
		idle();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible() && f.getView().findViewById(tile) != null) {
				f.getView().findViewById(tile).performClick();
				break;
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	private static ListView list(FloatPopuRecordActivity records) {
		return ((PullToRefreshListViewLayout) records.findViewById(R.id.pullToRefreshListViewLayout)).getListView();
	}

	/** Waits until the list shows the record of that name, a draft or a sent one, and gives its row. */
	private static int waitForRow(final FloatPopuRecordActivity records, final String name, final boolean draft)
			throws Exception {
		final int[] row = new int[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = list(records);
				for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
						&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
					ResidentBean r = (ResidentBean) list.getItemAtPosition(i);
					if (name.equals(r.realname) && draft == (r.localId != null)) {
						row[0] = i - list.getHeaderViewsCount();
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}

	private static ResidentBean record(FloatPopuRecordActivity records, int row) {
		ListView list = list(records);
		return (ResidentBean) list.getItemAtPosition(list.getHeaderViewsCount() + row);
	}

	private static Intent clickRow(FloatPopuRecordActivity records, int row) {
		ListView list = list(records);
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, position);
		return shadowOf(records).getNextStartedActivity();
	}

	private static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out; last toast: " + latestToast());
	}
}
