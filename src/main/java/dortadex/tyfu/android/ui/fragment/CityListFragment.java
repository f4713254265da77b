/*
 * Shows the offline-map city list and passes map events to its adapter. onCreateView takes the
 * MKOfflineMap from the host OfflineMapActivity and builds an OfflineMapAdapter over it, using a
 * download listener bound to this fragment. It then attaches the search, group-click and
 * child-click listeners. The public update methods all forward to that adapter, so they work only
 * after onCreateView has run. Each lifecycle callback writes a warning-level log line before
 * calling the superclass.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import dortadex.tyfu.android.adapter.OfflineMapAdapter;
import dortadex.tyfu.android.ui.activity.OfflineMapActivity;
import dortadex.tyfu.android.ui.base.SimpleBaseFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.view.CustomEditText;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.offline.MKOfflineMap;

public class CityListFragment extends SimpleBaseFragment {
	/**
	 * Prefix for this fragment's log lines, so onResume logs "CityListFragment-->onResume".
	 */
	private final static String logTag = CityListFragment.class
			.getSimpleName() + "-->";
	private ExpandableListView cityListView;
	private OfflineMapActivity offlineMapActivity;
	MKOfflineMap offlineMap;
	OfflineMapAdapter adapter;
	CustomEditText searchEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be an OfflineMapActivity, and the map taken from it must
		// be ready before the adapter is built below.
		offlineMapActivity = (OfflineMapActivity) getActivity();
		offlineMap = offlineMapActivity.getOfflineMap();
		// Inflated without a parent, so the root's layout parameters are not resolved against
		// container.
		View view = inflater.inflate(R.layout.fragment_city_list, null);
		searchEditText = (CustomEditText) view.findViewById(R.id.et_search);
		cityListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);
		// initAdapter needs cityListView and offlineMap assigned above, so these two calls must
		// stay after the lookups.
		initAdapter();
		setListeners();
		return view;
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// The download listener is built around this fragment and passed into the adapter together
		// with the map.
		OfflineMapDownloadListener listener = new OfflineMapDownloadListener(this);
		adapter = new OfflineMapAdapter(getActivity(), offlineMap, listener);
		cityListView.setAdapter(adapter);
	}

	/**
	 * 设置listener
	 */
	private void setListeners() {
		// 搜索框的文本变化监听
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		// 点击分组项监听
		cityListView.setOnGroupClickListener(new GroupClickLogger(this));
		// 点击子项监听
		cityListView.setOnChildClickListener(new ChildClickLogger(this));
	}

	/**
	 * 根据网络状态的改变更新界面
	 * 
	 * @param state
	 */
	public void updateAdapterByNetWork(int state) {
		// Like updateAdapter and setCurrentCityName, this uses adapter, which is set only in
		// onCreateView, so calling any of them earlier throws NullPointerException.
		adapter.updateUiByNetWork(state);
	}

	public void updateAdapter() {
		// Makes the list redraw from the adapter's current data.
		adapter.notifyDataSetChanged();
	}

	public void setCurrentCityName(String cityName) {
		adapter.setCurrentCityName(cityName);
	}

	/**
	 * This and the following lifecycle overrides only log their own name under logTag and then
	 * call through to the superclass.
	 */
	@Override
	public void onAttach(Activity activity) {
		AppLog.w(logTag + "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		AppLog.w(logTag + "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		AppLog.w(logTag + "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		AppLog.w(logTag + "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		AppLog.w(logTag + "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		AppLog.w(logTag + "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		AppLog.w(logTag + "onDetach");
		super.onDetach();
	}

}
