/*
 * Wraps the handmark pull-to-refresh list with a progress view and a clickable empty view, and
 * drives refreshes through one loading flag. A pull, startRefresh or an auto-load at the list end
 * sets loading; onRefresh then posts a RefreshModeRunnable to the view's queue, optionally after a
 * delay. The caller ends each round with an onRefreshComplete overload, which clears loading. The
 * overload that takes isEmpty also hides the progress view and shows either the list or the empty
 * view. While loading is set, new refreshes and auto-loads are dropped.
 */
package dortadex.tyfu.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListViewLayout extends FrameLayout implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	View progressBar;
	
	View emptyView;
	
	private PullToRefreshListView pullListView;
	
	private ListView listView;
	
	private BaseAdapter adapter;
	
	OnLoadingListener loadingListener;
	
	private boolean autoLoadingMore = false;
	
	private boolean autoScrollToNext = false;
	
	private boolean loading;
	
	/**
	 * Lets the no-more-data toast show once; only a completed pull-from-start round sets it back.
	 */
	private boolean canShowNoMoreToast = true;
	
	/**
	 * Package-visible and only read in this class, in onRefreshComplete.
	 */
	PullToRefreshBase.Mode currentMode;
	
	public PullToRefreshBase.Mode getCurrentMode() {
		return currentMode;
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public PullToRefreshListViewLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public PullToRefreshListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public PullToRefreshListViewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public void setMode(PullToRefreshBase.Mode mode) {
		pullListView.setMode(mode);
	}

	private void initView(Context context) {
		 inflate(context, R.layout.layout_pulltorefresh_listview, this);
		progressBar = findViewById(R.id.rl_ProgressBar);
		emptyView =  findViewById(R.id.ll_base_empty_view);
		// Neither the list nor the empty view shows until the first onRefreshComplete(isEmpty).
		emptyView.setVisibility(View.GONE);
		emptyView.setOnClickListener(new RefreshClickListener(PullToRefreshListViewLayout.this));
		
		pullListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);		
		pullListView.setVisibility(View.GONE);
		pullListView.setOnLastItemVisibleListener(PullToRefreshListViewLayout.this);
		pullListView.setOnRefreshListener(PullToRefreshListViewLayout.this);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		listView = pullListView.getRefreshableView();
		// A BitmapDrawable without a bitmap draws nothing, so pressed rows get no highlight.
		listView.setSelector(new BitmapDrawable());
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (true, false) proxy reaches only the header and (false, true) only the footer, so
		// each end gets its own labels.
		ILoadingLayout headerLoadingLayout = pullListView.getLoadingLayoutProxy(true, false);			
		headerLoadingLayout.setPullLabel("下拉刷新");
		headerLoadingLayout.setReleaseLabel("释放刷新");
		headerLoadingLayout.setRefreshingLabel("正在刷新...");
		ILoadingLayout footerLoadingLayout = pullListView.getLoadingLayoutProxy(false, true);		
		footerLoadingLayout.setPullLabel("上拉加载更多");
		footerLoadingLayout.setReleaseLabel("释放加载更多");
		footerLoadingLayout.setRefreshingLabel("拼命加载中...");
	
	}
	
	public PullToRefreshListView getPullToRefreshListView() {
		return pullListView;
	}
	
	public void setAutoLoadingMore(boolean auto) {
		this.autoLoadingMore = auto;
	}
	
	public void setAutoScrollToNextItem(boolean auto) {
		this.autoScrollToNext = auto;
	}
	
	public void scrollToNextItem() {
		try {
			// Selecting the last visible row scrolls it to the top; any exception is printed and
			// dropped.
			listView.setSelection(listView.getLastVisiblePosition());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setSelection(int index) {
		listView.setSelection(index);
	}
	
	public void setRefreshTime(long pullTime) {
		String label = DateUtils.formatDateTime(
				getContext().getApplicationContext(), 
				pullTime,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		 pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		// Null is ignored. onRefreshComplete(boolean) calls notifyDataSetChanged, so an adapter
		// must be set first.
		if(adapter!=null) {
			this.adapter = adapter;
			listView.setAdapter(this.adapter);
		} 
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
	
	public void setOnLoadingListener(OnLoadingListener listener) {
		this.loadingListener = listener;
	}
	
	public void startRefresh(boolean animation) {
		if(loading) {
			return;
		}
		pullListView.setRefreshing(animation);
		if (!animation) {
			// Without a scroll the library's setRefreshing calls no listener, so the refresh starts here.
			onRefresh(pullListView);
		}
	}
	
	public void onRefreshComplete(boolean isEmpty) {
		progressBar.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
		// A finished pull-from-start round re-arms the toast; a pull-from-end round may scroll on
		// to the new rows.
		if(currentMode== PullToRefreshBase.Mode.PULL_FROM_START) {
			canShowNoMoreToast = true;
		} else if(currentMode== PullToRefreshBase.Mode.PULL_FROM_END) {
			if(autoScrollToNext) {
				scrollToNextItem();
			}
		}
		
		if(isEmpty) {
			pullListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);			
		} else {
			emptyView.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
		}
		loading = false;
	}
	
	/**
	 * Only stops the refresh animation and clears loading; the progress view, adapter and
	 * visibility stay as they are.
	 */
	public void onRefreshComplete() {
		pullListView.onRefreshComplete();
		loading = false;
	}
	
	@Override
	public void onLastItemVisible() {
		// In a mode other than BOTH, the first time the end is reached shows the toast, and only
		// later reaches can auto-load. In PULL_FROM_START, for example, the first reach shows the
		// toast and a later one may call onLoading.
		if((PullToRefreshBase.Mode.BOTH != pullListView.getMode()) && canShowNoMoreToast) {
			canShowNoMoreToast = false;
			ToastUtils.toast(getContext().getApplicationContext(), "没有更多数据了");			
		}
		else if(autoLoadingMore && loadingListener != null && !loading) { 
			loadingListener.onLoading();
			loading = true;
		} 
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(loading) {
			return;
		}
		loading = true;
		if(loadingListener != null) {
			
			RefreshModeRunnable r = new RefreshModeRunnable(PullToRefreshListViewLayout.this, refreshView);
			// The delay is read on every refresh; zero or less posts without delay, so the
			// runnable still runs after the current callback returns.
			int delay = PullToRefreshListViewLayout.this.loadingListener.getPostDelayMillis();
			if(delay > 0) {
				PullToRefreshListViewLayout.this.postDelayed(r, (long) delay);
			} else {
				PullToRefreshListViewLayout.this.post(r);
			}		
		} else {
			// With no listener, the round ends at once and loading clears.
			onRefreshComplete();
		}
	}
	
	public interface OnLoadingListener {
		void onRefresh();
		void onLoading();
		int getPostDelayMillis();
	}

	public void setProressBarVisibility(int visibility) {
		
		progressBar.setVisibility(visibility);
	}
	
	public void setEmptyViewVisibility(int visibility) {
		
		emptyView.setVisibility(visibility);
	}
}
