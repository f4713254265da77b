/*
 * Lists notices in a pull-to-refresh list fed by paged requests to RequestManager under task id
 * 158, fifteen per page. onRefresh and onLoading set refreshing and pageIndex before each request.
 * onCompleted reads refreshing while parsing to decide between replacing and appending, and only
 * then resets it. hasMore, set from each page's size, decides whether pull-up loading stays
 * enabled, and leaving the screen always returns RESULT_OK.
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

public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskListener,
		PullToRefreshListViewLayout.OnLoadingListener {

	protected static final int REQUEST_NOTICE_DETAIL = 6;
	protected static final int PAGE_SIZE = 15;
	/**
	 * Static, so one Handler is shared by every instance of this class, and onDestroy clears
	 * pending work posted to it by any of them.
	 */
	protected static Handler handler = new Handler();
	protected static final int FIRST_PAGE = 1;
	protected int pageIndex;
	protected List<Notice> noticeList;
	protected NoticeAdapter noticeAdapter;
	protected PullToRefreshListViewLayout listLayout;
	// 是否还有更多数据
	private boolean hasMore;
	// 是否刷新数据，否则就是加载更多
	private boolean refreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noticeList = new ArrayList<Notice>();
		noticeAdapter = new NoticeAdapter(this, noticeList);
		setContentView(R.layout.activity_notice);
		findViewById(R.id.rl_title_bar_back).setOnClickListener(new NoticeBackListener(this));
		((TextView) findViewById(R.id.tv_title)).setText("公告下发");
		listLayout = (PullToRefreshListViewLayout) findViewById(R.id.pullToRefreshListViewLayout);
		listLayout.setMode(PullToRefreshBase.Mode.BOTH);
		listLayout.setAdapter(noticeAdapter);
		listLayout.setOnLoadingListener(this);
		listLayout.setOnItemClickListener(this);
		listLayout.startRefresh(false);
	}

	/**
	 * Requests page pageIndex of the notice list; the reply arrives in onCompleted or onError
	 * under task id 158.
	 */
	protected void cancelNotifications() {
		RequestManager.getInstance().getNoticeList(this, 158, pageIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views first, so the header count is subtracted before
		// indexing noticeList.
		int index = position;
		int headerCount = listLayout.getListView().getHeaderViewsCount();
		if (index >= headerCount) {
			index -= headerCount;
		}
		Intent noticeIntent = new Intent(this, NoticeDetailsActivity.class);
		noticeIntent.putExtra("notice_id", noticeList.get(index).getId());
		startActivityForResult(noticeIntent, REQUEST_NOTICE_DETAIL);
		UiUtils.startAnimationRightToLeft(this);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		pageIndex = FIRST_PAGE;
		cancelNotifications();
	}

	@Override
	public void onLoading() {
		// 页码从1开始
		refreshing = false;
		// The page number comes from the count already held and is one-based: 30 notices give
		// 30/15+1 = 3, while 20 notices give 2 again, re-fetching the partly loaded page whose
		// repeats parseNotices skips by id.
		pageIndex = noticeList.size() / PAGE_SIZE + FIRST_PAGE;
		cancelNotifications();
	}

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
			parseNotices(JSON.parseObject(json.toString()));
			// Parsing runs before refreshing is cleared because parseNotices reads it to choose
			// between clearing and appending.
			adjustDisplayDensity();
			// 更新刷新状态
			refreshing = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Reads body.data; a reply without a data array leaves the list untouched, and any exception,
	 * such as a missing body, is printed and swallowed.
	 */
	private void parseNotices(JSONObject json) {
		try {
			JSONObject returnBean = json.getJSONObject("body");
			JSONArray data = returnBean.getJSONArray("data");
			if (data != null) {
				// 若是刷新则要先清空
				if (refreshing) {
					noticeList.clear();
				}
				List<Notice> notices = JSONArray.parseArray(data.toString(), Notice.class);
				if (notices != null && notices.size() > 0) {
					// A refresh replaces the list and saves the page through NoticeSaveTask in the
					// background; a load-more appends only notices whose id is not already listed.
					if (refreshing) {
						noticeList.addAll(notices);
						TaskExecutor.getInstance().execute(new NoticeSaveTask(this, notices));
					} else {
						for (Notice vo : notices) {
							boolean exist = false;
							for (Notice s : noticeList) {
								if (s.getId().equals(vo.getId())) {
									exist = true;
									break;
								}
							}
							if (!exist) {
								noticeList.add(vo);
							}
						}
					}
					// A page of 15 or more means more may follow; a shorter page ends paging.
					hasMore = notices.size() >= PAGE_SIZE;
				} else {
					// 获取不到就不再继续加载
					showToast("没有更多数据了");
					hasMore = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument tells the list whether it is empty, and hasMore switches between both pull
	 * directions and pull-down only, which turns load-more off.
	 */
	final void adjustDisplayDensity() {
		listLayout.onRefreshComplete(noticeList.isEmpty());
		if (hasMore) {
			listLayout.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		switch (task.getTaskID()) {
		case 158:
			// A refresh that fails with nothing shown runs NoticeLoadTask in the background;
			// otherwise the indicator is stopped and a toast reports the failure.
			if (refreshing) {
				if (noticeList.size() == 0) {
					TaskExecutor.getInstance().execute(new NoticeLoadTask(this));
				} else {
					adjustDisplayDensity();
					showToast("网络异常，刷新列表失败");
				}
			} else {
				adjustDisplayDensity();
				showToast("网络异常，无法加载更多");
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
		// Back on key-up is consumed here, so the result is set and the screen closes with the
		// left-to-right animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithResult();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		exitWithResult();
		super.onBackPressed();
	}

	/**
	 * Sets RESULT_OK before finishing so the caller always receives a result.
	 */
	final void exitWithResult() {
		setResult(RESULT_OK);
		finish();
		UiUtils.startAnimationLeftToRight(this);
	}
}
