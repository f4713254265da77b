package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.database.dao.ReportDao;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * The report jobs from the work tab's tiles, against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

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
		logIn("1001", "zhangwei", "123456");
	}

	private static void logIn(String id, String username, String password) throws Exception {
		// the preferences singleton outlives each test's application: let it open this one's file
		UserAreaBackend.forgetProcessState();
		UserAreaBackend.scanMediaInPlace();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppPreferences.getInstance().setStringKey("dortadex_base_url", baseUrl);
		AppPreferences.getInstance().setStringKey("dortadex_account_id", id);
		// the session the report list needs, taken through the app's own HTTP client
		dortadex.tyfu.android.account.UploadHelper.getInfo(baseUrl + "/logon.json.do?username=" + username + "&password=" + password);
	}

	@Test
	public void textReportWithLevelAndLocationIsUploadedAndListed() throws Exception {
		ReportTextActivity text = (ReportTextActivity) open(optionIntent(0));
		type(text, R.id.et_huanxin, "路口积水");
		chooseLevel(text, R.id.rl_report_level_3);
		typeLocation(text, "中关村大街1号");
		text.findViewById(R.id.title_right).performClick();

		MyReportActivity mine = (MyReportActivity) open(shadowOf(text).getNextStartedActivity());
		ReportBean sent = waitForReport(mine, "路口积水");
		assertEquals(3, sent.getWarnLevel());
		assertEquals("中关村大街1号", sent.getAddress());
		assertEquals(1, sent.getAddress_type());
	}

	@Test
	public void photoReportWithTwoPhotosIsSentAsMultipartAndShownInTheList() throws Exception {
		ReportPhotoActivity photo = (ReportPhotoActivity) open(optionIntent(1));
		capturePhoto(photo);
		// the capture tile stays last in the grid
		GridView grid = (GridView) photo.findViewById(R.id.gv_picture);
		Thread.sleep(1100); // picture files are named to the second
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		capturePhoto(photo);
		assertEquals(3, grid.getAdapter().getCount());
		type(photo, R.id.et_huanxin, "两张照片");
		typeLocation(photo, "海淀桥");
		photo.findViewById(R.id.title_right).performClick();

		MyReportActivity mine = (MyReportActivity) open(shadowOf(photo).getNextStartedActivity());
		ReportBean sent = waitForReport(mine, "两张照片");
		assertEquals(2, sent.getPicture().size());
		View row = row(mine, sent);
		GridView pictures = (GridView) row.findViewById(R.id.gv_picture);
		assertEquals(View.VISIBLE, pictures.getVisibility());
		assertEquals(2, pictures.getAdapter().getCount());
	}

	@Test
	public void audioReportRecordedOnTheRecorderScreenIsUploaded() throws Exception {
		ReportAudioActivity audio = (ReportAudioActivity) open(optionIntent(2));
		Intent toRecorder = shadowOf(audio).getNextStartedActivity();
		RecorderAudioActivity recorder = (RecorderAudioActivity) open(toRecorder);
		View button = recorder.findViewById(R.id.start_recoder);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
		Thread.sleep(2300); // the recorder counts real seconds and keeps takes of two or more
		writeFile(recorder.mp3Recorder.getRecorderFile(), 2048); // what the microphone would have written
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		assertTrue(recorder.isFinishing());
		shadowOf(audio).receiveResult(toRecorder, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		typeLocation(audio, "西二旗");
		type(audio, R.id.et_huanxin, "一段语音");
		audio.findViewById(R.id.title_right).performClick();

		MyReportActivity mine = (MyReportActivity) open(shadowOf(audio).getNextStartedActivity());
		ReportBean sent = waitForReport(mine, "一段语音");
		assertNotNull(sent.getVoiceurl());
		assertEquals(View.VISIBLE, row(mine, sent).findViewById(R.id.fl_media_control).getVisibility());
	}

	@Test
	public void videoReportRecordedOnTheRecorderScreenIsUploaded() throws Exception {
		ReportVideoActivity video = (ReportVideoActivity) open(optionIntent(3));
		Intent toCamera = shadowOf(video).getNextStartedActivity();
		CameraActivity camera = (CameraActivity) open(toCamera);
		Intent toRecorder = shadowOf(camera).getNextStartedActivity();
		assertEquals(RecorderVideoActivity.class.getName(), toRecorder.getComponent().getClassName());
		RecorderVideoActivity recorder = (RecorderVideoActivity) open(toRecorder);
		recorder.findViewById(R.id.recorder_start).performClick();
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.recorder_stop).getVisibility());
		// Robolectric reports every window as gone, so the recording clock would never tick
		recorder.findViewById(R.id.chronometer).dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		recorder.findViewById(R.id.recorder_stop).performClick();
		Intent recorded = shadowOf(recorder).getResultIntent();
		writeFile(new File(recorded.getData().getPath()), 4096); // what the camera would have written
		shadowOf(camera).receiveResult(toRecorder, Activity.RESULT_OK, recorded);
		shadowOf(video).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		type(video, R.id.et_huanxin, "一段视频");
		typeLocation(video, "上地");
		video.findViewById(R.id.title_right).performClick();

		MyReportActivity mine = (MyReportActivity) open(shadowOf(video).getNextStartedActivity());
		ReportBean sent = waitForReport(mine, "一段视频");
		assertNotNull(sent.getLinkurl());
		assertEquals(View.VISIBLE, row(mine, sent).findViewById(R.id.fl_video).getVisibility());
	}

	@Test
	public void emptyReportIsShakenAwayAndNoLocationAsksBeforePublishing() throws Exception {
		ReportTextActivity text = (ReportTextActivity) open(optionIntent(0));
		View content = text.findViewById(R.id.et_huanxin);
		text.findViewById(R.id.title_right).performClick();
		assertNotNull(content.getAnimation());
		assertNull(shadowOf(text).getNextStartedActivity());

		type(text, R.id.et_huanxin, "没有位置");
		text.findViewById(R.id.title_right).performClick();
		assertNull(shadowOf(text).getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.dialog_btn_cancel).performClick(); // 直接发布
		Intent publish = shadowOf(text).getNextStartedActivity();
		MessageRecord report = (MessageRecord) publish.getSerializableExtra(MessageRecord.class.getSimpleName());
		assertEquals("未获取到位置信息", report.getAddress());
	}

	@Test
	public void myReportsListRefreshLoadMoreOpenCopyAndDelete() throws Exception {
		logIn("1002", "lina", "654321"); // an account with no reports from the other tests
		for (int i = 1; i <= 25; i++) {
			upload("批量" + i);
		}
		final MyReportActivity mine = (MyReportActivity) open(fromHome(R.id.rl_report_feedback));
		waitForReport(mine, "批量25");
		assertEquals(24, mine.reportList.size());
		// pull down (the list's refresh callback) loads the newest page again, pull up adds the next
		upload("批量26");
		mine.listLayout.onRefresh(mine.listLayout.getPullToRefreshListView());
		waitForReport(mine, "批量26");
		assertEquals(24, mine.reportList.size());
		mine.onLoading();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.reportList.size() == 26;
			}
		});
		assertEquals("批量26", mine.reportList.get(0).getContent());
		assertEquals("批量1", mine.reportList.get(25).getContent());

		// copy: long press on a report's text
		ReportBean first = mine.reportList.get(0);
		row(mine, first).findViewById(R.id.tv_content).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("批量26", clipboard.getText().toString());

		// open: the comment box for that report
		row(mine, first).findViewById(R.id.tv_comment).performClick();
		Intent comment = shadowOf(mine).getNextStartedActivity();
		assertEquals(first.getTopicId(), ((ReportBean) comment.getSerializableExtra("ReportBean")).getTopicId());

		// delete: the row's 删除 takes it off the list and off the backend (a refresh no longer brings it)
		row(mine, first).findViewById(R.id.tv_delete).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.reportList.size() == 25;
			}
		});
		assertEquals("批量25", mine.reportList.get(0).getContent());
		mine.listLayout.onRefresh(mine.listLayout.getPullToRefreshListView());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.reportList.size() == 24;
			}
		});
		assertEquals("批量25", mine.reportList.get(0).getContent());
	}

	@Test
	public void commentOnAReportIsShownUnderIt() throws Exception {
		upload("待评论");
		final MyReportActivity mine = (MyReportActivity) open(fromHome(R.id.rl_report_feedback));
		ReportBean report = waitForReport(mine, "待评论");
		View row = row(mine, report);
		row.findViewById(R.id.tv_comment).performClick();
		Intent toComment = shadowOf(mine).getNextStartedActivity();
		final CommentActivity comment = (CommentActivity) open(toComment);
		comment.inputLayout.getEditText().setText("已派人处理");
		comment.findViewById(R.id.btn_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comment.isFinishing();
			}
		});
		shadowOf(mine).receiveResult(toComment, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
		LinearLayout comments = (LinearLayout) row.findViewById(R.id.ll_comments);
		assertEquals(1, comments.getChildCount());
		TextView line = (TextView) comments.getChildAt(0).findViewById(R.id.stv_comment);
		assertTrue(line.getText().toString().endsWith("已派人处理"));
	}

	@Test
	public void failedUploadIsKeptAsDraftAndSentAgainFromTheFailureScreen() throws Exception {
		AppPreferences.getInstance().setStringKey("dortadex_base_url", "http://127.0.0.1:1/lbs"); // backend down
		ReportTextActivity text = (ReportTextActivity) open(optionIntent(0));
		type(text, R.id.et_huanxin, "断网上报");
		typeLocation(text, "C1");
		text.findViewById(R.id.title_right).performClick();
		final MyReportActivity mine = (MyReportActivity) open(shadowOf(text).getNextStartedActivity());
		final ListView list = mine.listLayout.getListView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getHeaderViewsCount() > 0 && list.findViewById(R.id.rl_resend) != null;
			}
		});
		assertEquals(1, ReportDao.getInstance().queryAll("1001").size());
		assertEquals("文字发送失败", ((TextView) list.findViewById(R.id.tv_failure_info)).getText().toString());

		AppPreferences.getInstance().setStringKey("dortadex_base_url", baseUrl); // backend back
		list.findViewById(R.id.rl_resend).performClick();
		Intent toFailure = shadowOf(mine).getNextStartedActivity();
		ReportFailureActivity failure = (ReportFailureActivity) open(toFailure);
		assertEquals("断网上报", ((TextView) failure.findViewById(R.id.tv_content)).getText().toString());
		failure.findViewById(R.id.btn_resend).performClick();
		shadowOf(mine).receiveResult(toFailure, Activity.RESULT_OK, shadowOf(failure).getResultIntent());
		waitForReport(mine, "断网上报");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReportDao.getInstance().queryAll("1001") == null;
			}
		});
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void recordingsTooShortAreDroppedAndTimesFormat() throws Exception {
		assertEquals("00:00", RecorderAudioActivity.formatTime(0));
		assertEquals("01:15", RecorderAudioActivity.formatTime(75));
		assertEquals("01:02:05", RecorderAudioActivity.formatTime(3725));

		RecorderVideoActivity recorder = (RecorderVideoActivity) open(new Intent(RuntimeEnvironment.getApplication(),
				RecorderVideoActivity.class));
		recorder.findViewById(R.id.recorder_start).performClick();
		recorder.findViewById(R.id.recorder_stop).performClick();
		assertFalse(recorder.isFinishing());
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.recorder_start).getVisibility());
	}

	@Test
	public void leavingAWrittenReportSavesItAsADraft() throws Exception {
		ReportTextActivity text = (ReportTextActivity) open(optionIntent(0));
		type(text, R.id.et_huanxin, "草稿内容");
		text.findViewById(R.id.rl_title_bar_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick(); // 是: save
		assertTrue(text.isFinishing());
		MessageRecord draft = ReportDao.getInstance().queryAll("1001").get(0);
		assertEquals("草稿内容", draft.getContent());
		assertEquals("未获取到位置信息", draft.getAddress());
		assertFalse(draft.isSend());
	}

	// ---------------------------------------------------------------- helpers

	/** The home screen's work tab, and what its tile starts. */
	private static Intent fromHome(int tile) {
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		home.findViewById(R.id.work_item).performClick();
		idle();
		home.findViewById(tile).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** The work tab's report tile opens the options grid; the option at index opens its screen. */
	private static Intent optionIntent(int index) {
		ReportOptionsActivity options = (ReportOptionsActivity) open(fromHome(R.id.rl_report));
		GridView grid = (GridView) options.findViewById(R.id.gv_topic_release_options);
		grid.performItemClick(grid.getChildAt(index), index, index);
		return shadowOf(options).getNextStartedActivity();
	}

	private static Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void chooseLevel(Activity report, int levelRow) {
		report.findViewById(R.id.rl_report_level).performClick();
		Intent toLevel = shadowOf(report).getNextStartedActivity();
		Activity level = open(toLevel);
		level.findViewById(levelRow).performClick();
		level.findViewById(R.id.title_right).performClick();
		shadowOf(report).receiveResult(toLevel, Activity.RESULT_OK, shadowOf(level).getResultIntent());
	}

	/** Long press on the address opens the address editor; its confirm button takes the text. */
	private static void typeLocation(Activity report, String address) {
		report.findViewById(R.id.tv_location).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_location)).setText(address);
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();
		assertEquals(address, ((TextView) report.findViewById(R.id.tv_location)).getText().toString());
	}

	/** The camera app writes the photo where the capture intent asks; the screen compresses it. */
	private static void capturePhoto(final ReportPhotoActivity photo) throws Exception {
		Intent capture = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		writeFile(new File(photo.photoPath), 1024);
		final int before = photo.photoUrls.size();
		shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photo.photoUrls.size() == before + 1;
			}
		});
	}

	/** A report sent the way My Reports sends one, straight to the backend. */
	private static void upload(String content) {
		MessageRecord r = new MessageRecord();
		r.setUserId(AppPreferences.getInstance().getStringKey("dortadex_account_id", ""));
		r.setContent(content);
		r.setContentType("text/plain");
		r.setAddress("A");
		r.setLevel(1);
		new dortadex.tyfu.android.account.UploadRunnable(r, new NoCallback()).run();
	}

	private static ReportBean waitForReport(final MyReportActivity mine, final String content) throws Exception {
		final ReportBean[] found = new ReportBean[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ReportBean r : mine.reportList) {
					if (content.equals(r.getContent())) {
						found[0] = r;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static View row(MyReportActivity mine, ReportBean report) {
		ListView list = mine.listLayout.getListView();
		int position = mine.reportList.indexOf(report);
		return mine.reportAdapter.getView(position, null, list);
	}

	private static void writeFile(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = SystemClock.uptimeMillis() + 15000;
		long realEnd = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < realEnd) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static class NoCallback implements dortadex.tyfu.android.account.UploadRunnable.UploadCallback {
		public void onProgress(int percent) {
		}

		public void onSuccessed(String eventid) {
		}

		public void onFailed(String errResult) {
			throw new AssertionError(errResult);
		}

		public void onException(Exception e) {
			throw new AssertionError(e);
		}
	}
}
