/*
 * onCreateView takes the MKOfflineMap from the host OfflineMapActivity and builds the list adapter
 * with an OfflineMapListenerImpl, which routes list actions back into this fragment. It then
 * refreshes the list and asks the activity to start locating. Once setCurrentCityName supplies a
 * city, refreshCityInfo searches the offline map and, if that city has no started download, shows
 * a recommendation header with a download button. The two updateAdapter overloads refresh either
 * the header and every entry or a single city entry. In onDestroy the adapter saves its data.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.adapter.OfflineMapDownloadAdapter;
import dortadex.tyfu.android.ui.activity.OfflineMapActivity;
import dortadex.tyfu.android.ui.base.DortadexFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.DotView;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;

/**
 * Offline map download page. It recommends a download for the located city and lists downloads
 * through OfflineMapDownloadAdapter.
 */
public class DownloadManagerFragment extends DortadexFragment {
	/**
	 * Shown in locationText when setCurrentCityName receives a null or empty city name.
	 */
	private static final String locationFailedText = "定位失败";

	private View recommendView;
	private ListView listView;

	private OfflineMapActivity activity;

	/**
	 * Set in onCreateView and shared with OfflineMapListenerImpl and CityDownloadClickListener, so
	 * it is null until the view has been created.
	 */
	MKOfflineMap offlineMap;
	private OfflineMapDownloadAdapter adapter;

	private static final int highlightColor = 0xff209b54;
	/**
	 * Paint colour given to dotView whenever the recommendation header is shown.
	 */
	private static final int dotColor = 0xffd9d9d9;


	private TextView locationText;

	/**
	 * Package-private so CityDownloadClickListener can hide the header after starting a download.
	 */
	View topView;
	private ImageView downloadIcon;

	private TextView freeSpaceText;

	private TextView cityDesText;

	private TextView citySizeText;

	private TextView cityNameText;

	private DotView dotView;

	private ArrayList<MKOLSearchRecord> searchRecords;

	/**
	 * Stays null until setCurrentCityName is called; refreshCityInfo does nothing while it is
	 * empty.
	 */
	private String currentCity;

	static final String TAG = DownloadManagerFragment.class.getSimpleName()
			+ "-->";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast needs the host to be an OfflineMapActivity; any other host throws
		// ClassCastException here.
		activity = (OfflineMapActivity) getActivity();
		offlineMap = activity.getOfflineMap();
		View view = inflater.inflate(R.layout.fragment_download_manager, null);
		initViews(view);
		initListView(view);

		// On this first call currentCity is still null, so only the adapter's entries are
		// refreshed; the header waits for a located city.
		updateAdapter();
		activity.startLocation();
		return view;
	}

	private void initViews(View view) {
		// The size text is built by StorageUtils.getFormatSize from the saved download-path
		// preference, or from the fixed default when that key is absent.
		String freeSpace = StorageUtils.getFormatSize(AppPreferences
				.getInstance().getStringKey(
						"DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH", "手机"));

		topView = view.findViewById(R.id.fl_top);
		locationText = (TextView) view.findViewById(R.id.tv_location);

		recommendView = view.findViewById(R.id.ll_recommend_download);
		// Hidden until refreshCityInfo finds a supported city that has no started download.
		recommendView.setVisibility(View.GONE);
		dotView = (DotView) view.findViewById(R.id.dotView);
		freeSpaceText = (TextView) view.findViewById(R.id.tv_free_space);
		cityNameText = (TextView) view.findViewById(R.id.tv_city_name);
		cityDesText = (TextView) view.findViewById(R.id.tv_city_des);
		citySizeText = (TextView) view.findViewById(R.id.tv_city_size);
		downloadIcon = (ImageView) view.findViewById(R.id.iv_download);
		freeSpaceText.setText(freeSpace);
	}

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_donwload_manager);
		OfflineMapListenerImpl callback = new OfflineMapListenerImpl(this);
		adapter = new OfflineMapDownloadAdapter(getActivity(), offlineMap, callback);
		listView.setAdapter(adapter);
	}

	/**
	 * 更新列表
	 */
	public void updateAdapter() {
		// Refreshes the header first and then every download entry held by the adapter.
		refreshCityInfo();

		adapter.refreshAllUpdateInfo();
	}

	/**
	 * Re-reads one city's update element from the offline map and passes it to the single-entry
	 * overload; OfflineMapListenerImpl calls this after start, pause and update succeed.
	 */
	void refreshCityAdapter(int cityId) {
		updateAdapter(offlineMap.getUpdateInfo(cityId));

	}

	/**
	 * 更新适配器
	 * 
	 * @param updateInfo
	 *            更新数据
	 */
	public void updateAdapter(MKOLUpdateElement updateInfo) {
		adapter.updateAdapter(updateInfo);
	}

	public void updateAdapterByNetWork(int netType) {
		adapter.updateUiByNetWork(netType);
	}

	public void setCurrentCityName(String cityNameNow) {
		currentCity = cityNameNow;
		// On a failed location the adapter and header are left as they were; only the text
		// changes.
		if (TextUtils.isEmpty(currentCity)) {
			locationText.setText(locationFailedText);
		} else {
			adapter.setCurrentCityName(cityNameNow);

			refreshCityInfo();
		}
	}

	private void refreshCityInfo() {
		if (!TextUtils.isEmpty(currentCity)) {
			searchRecords = offlineMap.searchCity(currentCity);
			if (searchRecords != null && searchRecords.size() > 0) {
				// Only the first search result is used, even when the search returns several
				// records.
				MKOLSearchRecord cityInfo = searchRecords.get(0);
				MKOLUpdateElement updateInfo = offlineMap
						.getUpdateInfo(cityInfo.cityID);

				// A city with no update element, or one whose status is 0, gets the recommendation
				// with a download button; any other status hides the whole top area.
				if (updateInfo == null || updateInfo.status == 0) {
					// The size text is recomputed each time the header is shown.
					String freeSpace = StorageUtils.getFormatSize(AppPreferences
							.getInstance().getStringKey(
									"DORTADEX_CONF_OFFLINEMAP_DOWNLOAD_PATH", "手机"));

					topView.setVisibility(View.VISIBLE);
					recommendView.setVisibility(View.VISIBLE);

					freeSpaceText.setText(freeSpace);
					cityNameText.setText(cityInfo.cityName);
					cityDesText.setVisibility(View.VISIBLE);
					citySizeText.setText("地图"
							+ UiUtils.formatDataSize(cityInfo.size));

					dotView.setPaintColor(dotColor);
					// The listener captures this record, so the click starts the download of the
					// city shown here.
					downloadIcon
							.setOnClickListener(new CityDownloadClickListener(
									this, cityInfo));

				} else {
					topView.setVisibility(View.GONE);
				}

			} else {
				// No search result: the recommendation is hidden and locationText names the
				// unsupported city; topView's visibility is left unchanged.
				recommendView.setVisibility(View.GONE);

				locationText.setText("不支持'" + currentCity + "'的离线地图");
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.w(TAG + "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		AppLog.w(TAG + "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		AppLog.w(TAG + "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		AppLog.w(TAG + "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		AppLog.w(TAG + "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The adapter saves its data before the base class runs its own onDestroy.
		adapter.saveData();
		AppLog.w(TAG + "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		AppLog.w(TAG + "onDetach");
		super.onDetach();
	}

}
