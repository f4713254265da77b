package dortadex.tyfu.android.ui.activity;

import static dortadex.tyfu.android.ui.activity.SignTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.zhxf.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

	@Before
	public void setUp() throws Exception {
		SignTestSupport.startServerAndLogIn();
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Starts the activity that the given one last started for a result. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	private static ApplyActivity openForm(SignActivity sign) {
		sign.findViewById(R.id.ll_sign_apply).performClick();
		return next(sign, ApplyActivity.class);
	}

	private static void chooseType(ApplyActivity apply, String type) {
		apply.findViewById(R.id.stv_leave_type).performClick();
		ShadowActivity.IntentForResult started = shadowOf(apply).getNextStartedActivityForResult();
		SelectItemActivity select = Robolectric.buildActivity(SelectItemActivity.class,
				started.intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_select);
		int position = select.items.indexOf(type) + list.getHeaderViewsCount();
		list.performItemClick(null, position, position);
		shadowOf(apply).receiveResult(started.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
	}

	private static ApplyReasonActivity writeReason(ApplyActivity apply, String reason) {
		apply.findViewById(R.id.tv_leave_shiyou).performClick();
		ShadowActivity.IntentForResult started = shadowOf(apply).getNextStartedActivityForResult();
		ApplyReasonActivity write = Robolectric.buildActivity(ApplyReasonActivity.class,
				started.intent).setup().get();
		write.reasonInput.setText(reason);
		write.findViewById(R.id.title_right).performClick();
		shadowOf(apply).receiveResult(started.intent, shadowOf(write).getResultCode(),
				shadowOf(write).getResultIntent());
		return write;
	}

	private static void setTimes(ApplyActivity apply, String start, String end) {
		((EditText) apply.findViewById(R.id.et_start_time)).setText(start);
		((EditText) apply.findViewById(R.id.et_end_time)).setText(end);
	}

	@Test
	public void leaveApplicationIsSentAndListed() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		for (int i = 0; i < 250 && sign.firstLoad; i++) {
			idle();
		}
		ApplyActivity apply = openForm(sign);
		chooseType(apply, "事假");
		writeReason(apply, "家中有事");
		String today = new CalendarDate().toString();
		setTimes(apply, today + " 13:00", today + " 17:30");
		// accepting the picker gives back the time it opened at, minute 30 (the wheel's middle) too
		for (int field : new int[] { R.id.et_start_time, R.id.et_end_time }) {
			apply.findViewById(field).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
		}
		assertEquals(today + " 17:30", ((EditText) apply.findViewById(R.id.et_end_time)).getText().toString());
		apply.findViewById(R.id.title_right).performClick();
		for (int i = 0; i < 250 && !apply.isFinishing(); i++) {
			idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

		shadowOf(sign).receiveResult(new Intent(sign, ApplyActivity.class), Activity.RESULT_OK, null);
		ListView list = (ListView) sign.findViewById(R.id.lv_sign_apply);
		for (int i = 0; i < 250 && (list.getAdapter() == null || list.getCount() == 0); i++) {
			idle();
		}
		assertEquals(1, list.getCount());
		TextView reason = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_reason);
		assertEquals("事由:  家中有事", reason.getText().toString());
		TextView type = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_apply_time);
		assertTrue(type.getText().toString().endsWith(" 事假"));
	}

	@Test
	public void overlongReasonMissingFieldOrReversedTimesAreRefused() throws Exception {
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		chooseType(apply, "年假");
		setTimes(apply, "2026-05-02 09:00", "2026-05-03 09:00");

		// No reason yet: refused before anything is sent.
		apply.findViewById(R.id.title_right).performClick();
		assertEquals("请补全信息", UserAreaBackend.latestToast());

		// The reason field takes at most 60 characters.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 61; i++) {
			text.append('字');
		}
		ApplyReasonActivity write = writeReason(apply, text.toString());
		assertEquals(60, write.reasonInput.getText().length());
		assertEquals("60/60", write.inputLengthView.getText().toString());

		setTimes(apply, "2026-05-03 09:00", "2026-05-02 09:00");
		apply.findViewById(R.id.title_right).performClick();
		assertEquals("初始时间大于结束时间", UserAreaBackend.latestToast());
		assertTrue(!apply.isFinishing());
	}
}
