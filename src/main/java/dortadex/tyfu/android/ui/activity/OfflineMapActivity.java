/*
 * Lists offline map downloads from the Baidu map library in a two-page ViewPager with tabs, page 0
 * being the download manager and page 1 the city list. Setup creates the MKOfflineMap engine with
 * this activity as its listener, wires the pager and tabs, and registers a receiver for the app's
 * own network broadcasts. Engine progress and network changes are pushed into the two fragments,
 * which are taken from the adapter on first need and kept in fields. onDestroy undoes the
 * receiver, the location service binding and the engine.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import dortadex.tyfu.android.adapter.TabPagerAdapter;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.ui.fragment.CityListFragment;
import dortadex.tyfu.android.ui.fragment.DownloadManagerFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

/**
 * 离线地图列表页面
 */
public class OfflineMapActivity extends BaseSubActivity implements MKOfflineMapListener{
	RadioGroup tabRadioGroup;
	ViewPager viewPager;
	private TabPagerAdapter pagerAdapter; 
	private MKOfflineMap offlineMap;
	private static final String LOG_TAG = OfflineMapActivity.class.getSimpleName() +"-->";
	private static final String EMPTY_STRING = "";
	private MyNetworkReceiver networkReceiver;
	private CityListFragment mapFragment;
	private DownloadManagerFragment downloadFragment;
	String currentCityName;
	LocationService locationService;
	
	boolean isDownloadPaused;

	boolean isWifiOnly;
	
	@Override
	protected int cancelNotifications() {
		return R.layout.activity_offline_map;
	}

	@Override
	protected void adjustDisplayDensity() {
		offlineMap = new MKOfflineMap();
		// init(this) registers this activity as the engine listener, so onGetOfflineMapState
		// receives events from here on.
		offlineMap.init(this);
		tabRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		initListeners();
		networkReceiver = new MyNetworkReceiver();
		IntentFilter filter = networkReceiver.getIntentFilter();
		// The receiver is kept in a field so onDestroy can unregister it.
		registerReceiver(networkReceiver, filter); 
	}
	
	private ServiceConnection serviceConnection;
	public void startLocation() {
		Intent intent = new Intent(currentActivity, RecordLocationService.class);
		// The connection is stored so onDestroy unbinds only when this method has run.
		serviceConnection = new OfflineMapServiceConnection(this);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	// 初始化TAB tab
	private void initListeners() {
		
		tabRadioGroup.setOnCheckedChangeListener(new OfflineMapCheckedListener(this));
		
		viewPager.setOnPageChangeListener(new OfflineMapPageListener(this));
		
	}
	
	public MKOfflineMap getOfflineMap(){
		return offlineMap;
	}
	
	public String getCurrentCityName(){
		return currentCityName ;
	}
	
	@Override
	protected void handleBack() {
		super.handleBack();
	}
	
	@Override
	protected void onSubmit() {
		startActivity(new Intent(this, OfflineMapSettingActivity.class));
		super.onSubmit();
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onGetOfflineMapState(int type, int state) {
		AppLog.w(LOG_TAG+"onGetOfflineMapState:type="+type+",state="+state);
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE://下载或更新离线地图相关状态信息，包括版本更新、下载进度的实时信息
			// For download updates, state carries the city id whose update info is fetched; null
			// info is ignored.
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null) {
				String titleStatus = EMPTY_STRING;
				// The label is used only for the log line; with ratio 45 the line reads "<city> :
				// 45%,status=DOWNLOADING", where %% produces the literal percent sign.
				switch (update.status) {
				case MKOLUpdateElement.FINISHED:
					titleStatus = "FINISHED";
					break;
				case MKOLUpdateElement.DOWNLOADING:
					titleStatus = "DOWNLOADING";
					break;
				case MKOLUpdateElement.WAITING:
					titleStatus = "WAITING";
					break;
				case MKOLUpdateElement.SUSPENDED:
					titleStatus = "SUSPENDED";
					break;
				case MKOLUpdateElement.UNDEFINED:
					titleStatus = "UNDEFINED";
					break;
				default:
					titleStatus = "异常";
					break;
				}
				AppLog.w(LOG_TAG+String.format("%s : %d%%,status=%s", update.cityName
						,update.ratio,titleStatus));
				//正在下载的地图信息【用于适配器从而刷新】
				updateDownloadItem(update);
				/**
				 * 下载完成后刷新列表
				 */
				if (100 == update.ratio) {
					// At 100 the list on the current page is refreshed, with the city list allowed
					// to refresh too.
					refreshFragments(true);
				}
			}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE://一次更新包含多个离线地图时，新安装离线地图的回调信息
			// Here state is the count of newly installed maps, which is only logged.
			AppLog.w(LOG_TAG+String.format("新安装的离线地图数目:%d", state));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新当前条
	 */
	private void updateDownloadItem(MKOLUpdateElement update) {
		// Progress goes to the download page only while it is showing; updates that arrive while
		// page 1 is showing are dropped.
		if (viewPager.getCurrentItem() == 0) {
			if (downloadFragment == null) {
				downloadFragment = (DownloadManagerFragment) pagerAdapter.getItem(0);
			}
			downloadFragment.updateAdapter(update);
		}
	}
	
	void refreshFragments(boolean isNetWorkEnble) {
		// Page 0 always refreshes; page 1 refreshes only when the caller passes true.
		if (viewPager.getCurrentItem() == 0) {
			if (downloadFragment == null) {
				downloadFragment = (DownloadManagerFragment) pagerAdapter.getItem(0);
			}
			downloadFragment.updateAdapter();
		} else if(viewPager.getCurrentItem() == 1 && isNetWorkEnble) {
			if (mapFragment == null) {
				mapFragment = (CityListFragment) pagerAdapter.getItem(1);
			}
			mapFragment.updateAdapter();
		}
	}
	
	void setCityName(String currentCityName) {
		// Both fragments are fetched if needed, so the name reaches both pages whichever one is
		// showing.
		if (downloadFragment == null) {
			downloadFragment = (DownloadManagerFragment) pagerAdapter.getItem(0);
		}
		if (mapFragment == null) {
			mapFragment = (CityListFragment) pagerAdapter.getItem(1);
		}
		downloadFragment.setCurrentCityName(currentCityName);
		mapFragment.setCurrentCityName(currentCityName);
	}
	
	

	@Override
	protected void onDestroy() {
		// The first failing step skips the steps after it, but super.onDestroy still runs.
		try {
			if (networkReceiver != null) unregisterReceiver(networkReceiver);
			if (serviceConnection != null) unbindService(serviceConnection);
			offlineMap.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Listens for the app's own connected and disconnected actions, not system connectivity
	 * broadcasts, and turns them into the status codes used below.
	 */
	private class MyNetworkReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			NetworkInfo netWorkInfo = null;
			int networkType = -1;
			if ("dortadex.network.connected".equals(action)) {
				netWorkInfo = UiUtils.getNetworkInfo(currentActivity);
				if (netWorkInfo != null) {
					AppLog.w(LOG_TAG+"网络已连接,网络类型:"+netWorkInfo.getTypeName());
					networkType = netWorkInfo.getType();
					// Connected types other than Wi-Fi and mobile send no update.
					if (networkType == ConnectivityManager.TYPE_WIFI) {
						//刷新提示,
						updateFragmentsByNetwork(1);
					} else if(networkType == ConnectivityManager.TYPE_MOBILE){
						updateFragmentsByNetwork(0);
					}
				}
			} else if ("dortadex.network.disconnected".equals(action)) {
				AppLog.w(LOG_TAG+"网络连接已断开");
				updateFragmentsByNetwork(-1);
			}
		}
		
		/**
		 * status: 1 WIFI，0 移动网络，-1 已断开
		 */
		private void updateFragmentsByNetwork(int status) {
			// Unlike the progress path, this reaches both fragments whatever the current page.
			if (downloadFragment == null) {
				downloadFragment = (DownloadManagerFragment) pagerAdapter.getItem(0);
			}
			if (mapFragment == null) {
				mapFragment = (CityListFragment) pagerAdapter.getItem(1);
			}
			downloadFragment.updateAdapterByNetWork(status);
			mapFragment.updateAdapterByNetWork(status);
		}
		
		public IntentFilter getIntentFilter(){
			IntentFilter filter = new IntentFilter();
			filter.addAction("dortadex.network.connected");
			filter.addAction("dortadex.network.disconnected");
			return filter;
		}
		
	}
	
	/**
	 * 回调函数接口
	 */
	public interface OfflineDownloadCallback{
		/**
		 * 开始下载状态
		 * @param position
		 */
		boolean onStart(int position);
		
		/**
		 * 暂停下载状态
		 * @param position
		 */
		boolean onPause(int position);

		
		/**
		 * 移除下载状态
		 * @param position
		 */
		boolean onRemove(int position);
		/**
		 * 更新地图状态
		 * @param position
		 */
		boolean onUpdate(int position);
	}
	
	/**
	 * 空实现
	 */
	public static class EmptyDownloadCallback implements OfflineDownloadCallback {

		/**
		 * Every method of this class returns false with no side effect.
		 */
		@Override
		public boolean onStart(int position) {
			return false;
		}

		@Override
		public boolean onPause(int position) {
			return false;
		}

		@Override
		public boolean onRemove(int position) {
			return false;
		}

		@Override
		public boolean onUpdate(int position) {
			return false;
		}
		
	}
}
