/*
 * Shows the collected notices in a pull-down-only list; each refresh requests the whole collection
 * from RequestManager under task id 158 and replaces the list with the reply. There is no paging,
 * so onLoading does nothing. Opening a notice passes is_collected to the details screen, and a
 * RESULT_OK from it reloads the list. Leaving the screen always returns RESULT_OK.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.adapter.NoticeAdapter;
import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.core.TaskExecutor;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.PullToRefreshListViewLayout;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class NoticeCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskListener,
		PullToRefreshListViewLayout.OnLoadingListener {

	protected static final int REQUEST_NOTICE_DETAIL = 6;
	/**
	 * Static, so it is shared by every instance; onDestroy clears all its pending callbacks.
	 */
	protected static Handler handler = new Handler();
	protected List<Notice> collectedNotices;
	protected NoticeAdapter noticeAdapter;
	protected PullToRefreshListViewLayout listLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collectedNotices = new ArrayList<Notice>();
		noticeAdapter = new NoticeAdapter(this, collectedNotices);
		setContentView(R.layout.activity_notice);
		findViewById(R.id.rl_title_bar_back).setOnClickListener(new NoticeCollectClickListener(this));
		((TextView) findViewById(R.id.tv_title)).setText("收藏公告");
		listLayout = (PullToRefreshListViewLayout) findViewById(R.id.pullToRefreshListViewLayout);
		listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listLayout.setAdapter(noticeAdapter);
		listLayout.setOnLoadingListener(this);
		listLayout.setOnItemClickListener(this);
		listLayout.startRefresh(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views first, so the header count is subtracted before
		// indexing collectedNotices.
		int index = position;
		int headerCount = listLayout.getListView().getHeaderViewsCount();
		if (index >= headerCount) {
			index -= headerCount;
		}
		// 打开收藏的公告详情页。
		Intent noticeIntent = new Intent(this, NoticeDetailsActivity.class);
		noticeIntent.putExtra("notice_id", collectedNotices.get(index).getId());
		// Marks for the details screen that this notice came from the collected list.
		noticeIntent.putExtra("is_collected", true);
		startActivityForResult(noticeIntent, REQUEST_NOTICE_DETAIL);
		UiUtils.startAnimationRightToLeft(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_NOTICE_DETAIL:
				// Any RESULT_OK from the details screen reloads the whole collection.
				onRefresh();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Fetches the full collection with no page number; the reply comes back under task id 158.
		RequestManager.getInstance().getCollectNoticeList(this, 158);
	}

	@Override
	public void onLoading() {}

	@Override
	public int getPostDelayMillis() {
		return 300;
	}

	@Override
	public void onCompleted(RequestTask task, Object json) {
		AppLog.w("onCompleted:getTaskID=" + task.getTaskID() + ",json=" + json);
		switch (task.getTaskID()) {
		case 158:
			// 解析网络公告,并加载显示
			parseCollectedNotices(JSON.parseObject(json.toString()));
			// The refresh indicator is stopped only after parsing, so its empty-state argument
			// reflects the new list.
			cancelNotifications();
			break;
		default:
			break;
		}
	}

	/**
	 * Any reply with a data array replaces the list, so an empty array leaves it empty; a
	 * non-empty result is also saved by NoticeCollectSaveTask in the background. Exceptions, such
	 * as a missing body, are printed and swallowed.
	 */
	private void parseCollectedNotices(JSONObject json) {
		try {
			JSONObject returnBean = json.getJSONObject("body");
			JSONArray data = returnBean.getJSONArray("data");
			if (data != null) {
				collectedNotices.clear();
				List<Notice> notices = JSONArray.parseArray(data.toString(), Notice.class);
				if (notices != null && notices.size() > 0) {
					collectedNotices.addAll(notices);
					TaskExecutor.getInstance().execute(new NoticeCollectSaveTask(this, notices));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the refresh indicator, telling the list whether the collection is empty.
	 */
	final void cancelNotifications() {
		listLayout.onRefreshComplete(collectedNotices.isEmpty());
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		switch (task.getTaskID()) {
		case 158:
			// With nothing shown, a failed request runs NoticeCollectLoadTask in the background;
			// otherwise the indicator stops and a toast reports the failure.
			if (collectedNotices.size() == 0) {
				TaskExecutor.getInstance().execute(new NoticeCollectLoadTask(this));
			} else {
				cancelNotifications();
				showToast("网络异常，刷新列表失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back on key-up is consumed and closes the screen through adjustDisplayDensity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			adjustDisplayDensity();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		adjustDisplayDensity();
		super.onBackPressed();
	}

	/**
	 * Sets RESULT_OK before finishing so the caller always gets a result, then plays the
	 * left-to-right exit animation.
	 */
	final void adjustDisplayDensity() {
		setResult(RESULT_OK);
		finish();
		UiUtils.startAnimationLeftToRight(this);
	}
}
