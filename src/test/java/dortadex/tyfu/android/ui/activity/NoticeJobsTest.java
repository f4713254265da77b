package dortadex.tyfu.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import dortadex.tyfu.android.UserAreaBackend;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.database.dao.NoticeDao;
import dortadex.tyfu.android.ui.fragment.LocationFragment;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** The notice list, its details and the collected notices, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

	@Before
	public void logIn() throws Exception {
		UserAreaBackend.forgetProcessState();
		BackendServer.start(0, 0);
		AppPreferences.getInstance().setStringKey("dortadex_base_url", BackendServer.getBaseUrl());
		AppPreferences.getInstance().setStringKey("dortadex_account_id", "1001");
		HttpPost post = new HttpPost(BackendServer.getBaseUrl() + "/logon.json.do");
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("username", "zhangwei"),
				new BasicNameValuePair("password", "123456"))));
		EntityUtils.consume(DortadexApp.getApp().getHttpClient().execute(post).getEntity());
	}

	@After
	public void stopServer() {
		BackendServer.stop();
	}

	@Test
	public void mapTabNoticeButtonListsNoticesPageByPageAndOpensOne() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LocationFragment map = (LocationFragment) home.getSupportFragmentManager()
				.findFragmentByTag(LocationFragment.class.getSimpleName());
		map.getView().findViewById(R.id.title_right).performClick();
		final NoticeActivity list = (NoticeActivity) open(next(home, NoticeActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.noticeList.size() == 15;
			}
		});
		assertEquals("16", list.noticeList.get(0).getId());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.listLayout.getPullToRefreshListView().getMode());

		list.onLoading(); // pulled up: page 2 holds the oldest notice
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.noticeList.size() == 16;
			}
		});
		assertEquals("1", list.noticeList.get(15).getId());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.listLayout.getPullToRefreshListView().getMode());
		// the refreshed first page is kept for when the network is down
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<Notice> saved = NoticeDao.getInstance().getNoticeList();
				return saved != null && saved.size() == 15 && "16".equals(saved.get(0).getId());
			}
		});

		ListView rows = list.listLayout.getListView();
		int last = rows.getHeaderViewsCount() + 15;
		rows.performItemClick(rows.getAdapter().getView(last, null, rows), last, last);
		final NoticeDetailsActivity details = (NoticeDetailsActivity) open(next(list, NoticeDetailsActivity.class));
		assertEquals("1", details.getIntent().getStringExtra("notice_id"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(details.webView).getLastLoadedUrl().contains("title");
			}
		});
		// the page gets the notice as a script literal: ASCII only, which reads back as the notice
		String url = shadowOf(details.webView).getLastLoadedUrl();
		String literal = url.substring("javascript:loadData(".length(), url.length() - 1);
		assertTrue(literal.matches("\\p{ASCII}*"));
		assertEquals("关于开展夜间巡查的通知",
				JSON.parseObject(literal).getJSONObject("body").getJSONObject("data").getString("title"));
	}

	@Test
	public void noticeIsCollectedListedAndUncollected() throws Exception {
		NoticeDetailsActivity details = (NoticeDetailsActivity) open(new Intent(RuntimeEnvironment.getApplication(),
				NoticeDetailsActivity.class).putExtra(NoticeDetailsActivity.NOTICE_ID_KEY, "2"));
		View collect = details.findViewById(R.id.ib_collect);
		assertFalse(collect.isSelected());
		clickOnceStateIsKnown(details, true);
		details.findViewById(R.id.rl_title_bar_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

		final NoticeCollectActivity collected = Robolectric.buildActivity(NoticeCollectActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return collected.collectedNotices.size() == 1;
			}
		});
		assertEquals("冬季防火提示", collected.collectedNotices.get(0).getTitle());

		ListView rows = collected.listLayout.getListView();
		int first = rows.getHeaderViewsCount();
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, first);
		Intent toDetails = next(collected, NoticeDetailsActivity.class);
		assertTrue(toDetails.getBooleanExtra(NoticeDetailsActivity.IS_COLLECTED_KEY, false));
		NoticeDetailsActivity again = (NoticeDetailsActivity) open(toDetails);
		View uncollect = again.findViewById(R.id.ib_collect);
		assertTrue(uncollect.isSelected());
		clickOnceStateIsKnown(again, false);
		again.findViewById(R.id.rl_title_bar_back).performClick();
		shadowOf(collected).receiveResult(toDetails, Activity.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return collected.collectedNotices.isEmpty();
			}
		});
	}

	@Test
	public void listsFallBackToTheirSavedCopyWhenTheBackendIsDown() throws Exception {
		Notice saved = new Notice();
		saved.id = "9";
		saved.title = "离线公告";
		saved.optime = "2026-12-01 09:00:00";
		NoticeDao.getInstance().insertNoticeList(Arrays.asList(saved));
		NoticeDao.getInstance().insertCollectNoticeList(Arrays.asList(saved));
		BackendServer.stop();
		final NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		final NoticeCollectActivity collected = Robolectric.buildActivity(NoticeCollectActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.noticeList.size() == 1 && collected.collectedNotices.size() == 1;
			}
		});
		assertEquals("9", list.noticeList.get(0).getId());
		assertEquals("离线公告", collected.collectedNotices.get(0).getTitle());
	}

	/** The button sends nothing until the notice's collect state has come back; then it turns to collected. */
	private static void clickOnceStateIsKnown(final NoticeDetailsActivity details, final boolean collected)
			throws Exception {
		final Field state = NoticeDetailsActivity.class.getDeclaredField("collectState");
		state.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return state.get(details) != null;
			}
		});
		details.findViewById(R.id.ib_collect).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return details.findViewById(R.id.ib_collect).isSelected() == collected;
			}
		});
	}

	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A bounded wait for the app's requests and background tasks, letting replies reach the main thread. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}
}
