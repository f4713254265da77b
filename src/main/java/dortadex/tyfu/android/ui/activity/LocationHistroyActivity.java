/*
 * Shows a device's location history for a chosen calendar date on a Baidu map. A request result
 * with task ID 232 is handed to RouteParseTask, which is submitted to TaskExecutor. That task
 * refills the shared locations list from the JSON body.data array and then posts MSG_LOADED to
 * handler, where TrackHandlerCallback takes over. isLocked marks a parse in progress; it is
 * cleared on request errors and on a successful cancel in onDestroy. getLineStyle classifies each
 * pair of consecutive points as a solid, dotted or discarded segment, and getInfoWindowView fills
 * one reused popup view for a tapped point.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.bean.HistoryLocationBean;
import dortadex.tyfu.android.core.TaskExecutor;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.tyfu.android.view.CalendarCard;
import dortadex.tyfu.android.view.DotView;
import dortadex.tyfu.android.view.IncludeMapView;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Date;

public class LocationHistroyActivity extends BaseActivity implements TaskListener {
	static final String TAG = LocationHistroyActivity.class.getSimpleName();
	static final String MARKER_OPTIONS_KEY = "MARKER_OPTIONS_KEY";
	protected static final int MSG_LOADED = 1;

	private static final int MIN_DRANGE_DELTA = 15;
	private static final int DOT_COLOR = 0xFF209B54;
	private static final int RED_COLOR = 0xFFFF0000;
	private static final int GRAY_COLOR = 0xFF888888;
	private static final int MAX_ZOOM_STEP = 10;

	private static final int MARKER_STAR_Z = 3;
	private static final int MARKER_END_Z = 3;
	private static final int MARKER_EXTRA_Z = 4;

	static final int STATE_IDLE = 0x00;
	private static final int STATE_RUNNING = 0x01;
	static final int STATE_DONE = 0x02;

	/**
	 * 绘制规则
	 */
	static enum LineStyle {
		LINE, DOTTED_LINE, USELESS
	}

	public BaiduMap baiduMap;
	private MapView mapView;

	/**
	 * Seeded in initData with the arrow icon at index 0, with iconIndexes holding a matching 0.
	 */
	ArrayList<BitmapDescriptor> bitmapList;
	private BitmapDescriptor arrowBitmap = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
	BitmapDescriptor dotBitmap;
	Point screenCenter;
	boolean isEnabled = true;
	boolean isVisible = true;
	boolean isAnimating = true;
	boolean isDrawing = false;
	String lastJson;
	CalendarDate calendarDate;
	ArrayList<HistoryLocationBean> locations;
	ArrayList<Integer> iconIndexes;
	LoadingDialog progressDialog;
	/**
	 * 星标点
	 */
	MarkerOptions startMarkerOptions;
	/**
	 * 终点
	 */
	MarkerOptions endMarkerOptions;

	CalendarCard calendarCard;
	CheckBox calendarCheckBox;
	View calendarLayout;

	MapStatus mapStatus;
	MapStatusUpdate mapStatusUpdate;

	InfoWindow infoWindow;
	private View infoWindowView;
	/**
	 * Set at the start of onDestroy, before pending messages are removed and the map is torn down.
	 */
	boolean isDestroyed;
	Runnable updateRunnable = new DrawTrackTask(this);

	/**
	 * The Handler is built during construction, so its callback runs on the activity's main
	 * thread; RouteParseTask reports back through it with MSG_LOADED.
	 */
	Handler handler = new Handler(new TrackHandlerCallback(this));
	protected boolean mapLoaded;
	/**
	 * 标志已经有一个在子线程中解析文档生成点的任务
	 */
	boolean isLocked;

	/** 窗口界面帧 */
	private static class InfoWindowHolder {
		TextView signTime;
		TextView location;
		TextView latitude;
		TextView longitude;
		TextView drange;
		TextView speed;
		TextView signType;
		TextView battery;
		TextView networkType;
	}

	/**
	 * 解析轨迹JSON
	 */
	private class RouteParseTask implements Runnable {
		private String json;

		RouteParseTask(String json) {
			this.json = json;
		}

		@Override
		public void run() {
			try {
				// The lock is set only here, when the parse actually starts; onCompleted, onError
				// and onDestroy only ever clear it.
				isLocked = true;
				AppLog.warn(TAG + "开始解析：mIsLocked=" + isLocked + ",json=" + json);
				// 首先清空点
				locations.clear();

				// 将body中的数据转化为Bean
				JSONArray jarr = JSON.parseObject(json).getJSONObject("body").getJSONArray("data");
				if (jarr != null) {
					// Re-parses the array's text to bind each element to HistoryLocationBean;
					// clearing locs afterwards empties only the temporary list, not the beans now
					// held by locations.
					ArrayList<HistoryLocationBean> locs = (ArrayList<HistoryLocationBean>) JSONArray.parseArray(jarr.toString(),
							HistoryLocationBean.class);
					if (locs != null && locs.size() > 0) {
						locations.addAll(locs);
						locs.clear();
						// 清空旧集合
					}
				}
				AppLog.warn(TAG + "JSON解析完成:mIsLocked=" + isLocked + "，解析出" + locations.size() + "个定位点");
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Posted even after an exception, so the handler learns the parse ended with
				// whatever locations holds, possibly nothing.
				handler.sendEmptyMessage(MSG_LOADED);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			initData();
			initView();
			initListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posts a what=0 (STATE_IDLE) message one second after creation, even if initialisation
		// threw; onDestroy drops it if the activity goes away first.
		handler.sendEmptyMessageDelayed(STATE_IDLE, 1000);

	}

	/**
	 * Must run before initView and initListeners, which read calendarDate, screenCenter and the
	 * marker options built here.
	 */
	private void initData() {
		locations = new ArrayList<>();
		bitmapList = new ArrayList<BitmapDescriptor>();
		bitmapList.add(arrowBitmap);
		iconIndexes = new ArrayList<>();
		iconIndexes.add(0);

		calendarDate = new CalendarDate();
		// Half the screen size in pixels, e.g. 1080x1920 gives (540, 960); used as the map's
		// target screen point.
		screenCenter = new Point(UiUtils.getScreenWidth(getApplication()) / 2, UiUtils.getScreenHeight(getApplication()) / 2);

		View view = View.inflate(this, R.layout.layout_dotview, null);
		((DotView) view.findViewById(R.id.dotView)).setPaintColor(DOT_COLOR);
		// The dot marker icon is rendered from an inflated DotView painted in DOT_COLOR.
		dotBitmap = BitmapDescriptorFactory.fromView(view);
		BitmapDescriptor markerStarBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_star);
		BitmapDescriptor markerEndBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_end);

		// 绘制开始、结束图标
		startMarkerOptions = new MarkerOptions().icon(markerStarBitmap).zIndex(MARKER_STAR_Z).perspective(true);// 透视
		// Uses MARKER_EXTRA_Z (4), not MARKER_END_Z (3), so the end marker is drawn above the
		// start marker where they overlap.
		endMarkerOptions = new MarkerOptions().icon(markerEndBitmap).zIndex(MARKER_EXTRA_Z).perspective(true);
	}

	/**
	 * 初始化基本UI
	 */
	private void initView() {
		setContentView(R.layout.activity_histroy_location);

		// 返回按钮
		findViewById(R.id.rl_title_bar_back).setOnClickListener(new FinishClickListener(this));

		calendarLayout = findViewById(R.id.ll_calendar);
		calendarCheckBox = (CheckBox) findViewById(R.id.cb_calendar_title);
		calendarCheckBox.setText(calendarDate.toString());
		calendarCard = (CalendarCard) findViewById(R.id.calendar_card);
		Drawable drawable = getResources().getDrawable(R.drawable.checkbox_arrow);
		// setCompoundDrawables draws by the drawable's own bounds, so they are set to 6x3 dp
		// before attaching it.
		drawable.setBounds(0, 0, UiUtils.dip2px(this, 6.0f), UiUtils.dip2px(this, 3.0f));
		calendarCheckBox.setCompoundDrawables(null, null, drawable, null);

		mapView = ((IncludeMapView) findViewById(R.id.include_map_view)).getMapView();
		baiduMap = mapView.getMap();
		// 设置地图
		mapStatus = new MapStatus.Builder().targetScreen(screenCenter).zoom(14).build();
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate);

		// Only created here; it is not shown in this method.
		progressDialog = UiUtils.getProgressDialog(currentActivity, "正在获取轨迹信息...");
	}

	private void initListeners() {
		// 地图加载完毕回调
		baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));

		Animation topInAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.slide_in_from_top);
		Animation topOutAnim = AnimationUtils.loadAnimation(getApplication(), R.anim.slide_out_to_top);

		// One listener instance serves both the slide-in and the slide-out animation.
		CalendarAnimationListener listener = new CalendarAnimationListener(this);

		topInAnim.setAnimationListener(listener);

		topOutAnim.setAnimationListener(listener);

		calendarCheckBox.setOnCheckedChangeListener(new CalendarToggleListener(this, topInAnim, topOutAnim));

		calendarCard.setClickCellListener(new CalendarListener(this));
	}

	/**
	 * 设置地图点击与标记点击监听
	 */
	protected void initMapListeners() {
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	/**
	 * 获得或生成信息窗口视图
	 * 
	 * @param location
	 * @return
	 */
	View getInfoWindowView(HistoryLocationBean location) {
		// The first call inflates the layout and builds the holder; later calls reuse the same
		// view and take the holder from its tag, so each call overwrites the one popup's text.
		// With a null location the view comes back with the previous point's text, or the layout
		// defaults on first use.
		InfoWindowHolder holder;
		if (infoWindowView == null) {
			infoWindowView = View.inflate(this, R.layout.layout_history_location_infowindow, null);
			holder = new InfoWindowHolder();
			holder.signTime = (TextView) infoWindowView.findViewById(R.id.tv_signtime);
			holder.location = (TextView) infoWindowView.findViewById(R.id.tv_location);
			holder.latitude = (TextView) infoWindowView.findViewById(R.id.tv_latitude);
			holder.longitude = (TextView) infoWindowView.findViewById(R.id.tv_longitude);
			holder.drange = (TextView) infoWindowView.findViewById(R.id.tv_drange);
			holder.speed = (TextView) infoWindowView.findViewById(R.id.tv_speed);
			holder.signType = (TextView) infoWindowView.findViewById(R.id.tv_signtype);
			holder.battery = (TextView) infoWindowView.findViewById(R.id.tv_battery);
			holder.networkType = (TextView) infoWindowView.findViewById(R.id.tv_networktype);
		} else {
			AppLog.warn("getInfoWindow-->复用View");
			holder = (InfoWindowHolder) infoWindowView.getTag();
		}
		if (location != null) {
			holder.signTime.setText(DateTimeUtils.formatTime(location.getSigntime()));
			// Shown longitude first, e.g. "116.4,39.9".
			holder.location.setText(new StringBuilder().append(location.getLongitude()).append(",").append(location.getLatitude()).toString());
			holder.latitude.setText(new StringBuilder().append(location.getLatitude()).toString());
			holder.longitude.setText(new StringBuilder().append(location.getLongitude()).toString());
			holder.drange.setText(new StringBuilder().append(location.getDrange()).append("m").toString());
			holder.speed.setText(new StringBuilder().append(location.getSpeed()).append("km/h").toString());
			String signTypeText = "";
			// Only the codes 61, 60, 161 and 66 have names; every other value shows as unknown.
			switch (location.getSigntypeInt()) {
			case 61:
				signTypeText = "GPS定位";
				break;
			case 60:
				signTypeText = "基站定位";
				break;
			case 161:
				signTypeText = "WIFI定位";
				break;
			case 66:
				signTypeText = "离线定位";
				break;
			default:
				signTypeText = "未知";
			}
			holder.signType.setText(signTypeText);
			holder.battery.setText(new StringBuilder().append(location.getElectric()).append("%").toString());
			String netmode = location.getNetmode();
			// An empty netmode and the value "0" both mean no network; any other text is shown as
			// is.
			if (TextUtils.isEmpty(netmode) || "0".equals(location.getNetmode())) {
				holder.networkType.setText("无网络");
			} else {
				holder.networkType.setText(netmode);
			}
		}

		infoWindowView.setTag(holder);

		return infoWindowView;
	}

	/**
	 * Only task 232 starts a parse; results of other tasks are ignored, but the dialog is still
	 * dismissed in finally.
	 */
	@Override
	public void onCompleted(RequestTask task, Object result) {
		try {
			if (task.getTaskID() == 232) {
				TaskExecutor.getInstance().submit(new RouteParseTask(result.toString()));
			}

		} catch (Exception ex) {
			// Resets isLocked if handing the result off throws, for example on a null result.
			ex.printStackTrace();
			isLocked = false;
		} finally {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Clears the lock and the dialog so a later request can proceed, then tells the user no track
	 * was fetched.
	 */
	@Override
	public void onError(RequestTask task, Exception exception) {
		exception.printStackTrace();
		isLocked = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showToast("网络异常,未获取到轨迹信息");
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			isDestroyed = true;

			if (isLocked == true) {
				AppLog.error(TAG, "正在绘制历史轨迹,退出并取消异步任务");
			}
			// Passing null removes every pending message and runnable, including the delayed
			// STATE_IDLE message and any MSG_LOADED not yet handled.
			handler.removeCallbacksAndMessages(null);
			// isLocked is cleared only when the executor reports that the cancel succeeded.
			if (TaskExecutor.getInstance().cancel(true)) {
				isLocked = false;
				AppLog.warn(TAG + "取消解析JSON或绘制地图的异步任务:mIsLocked=" + isLocked);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Kept in its own try so a failure while cancelling cannot skip releasing the map and the
		// bitmaps.
		try {
			baiduMap.clear();
			mapView.onDestroy();
			dotBitmap.recycle();
			arrowBitmap.recycle();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();

	}

	/**
	 * MapView needs the activity lifecycle forwarded: pause and resume here, destroy in onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * Classifies the segment ending at next. bean is the previous point and may be null for the
	 * first point, which gives a distance of 0; next must be non-null. With filter on, any failed
	 * check below returns USELESS; otherwise the straight-line distance in metres decides.
	 */
	protected LineStyle getLineStyle(HistoryLocationBean bean, final HistoryLocationBean next, boolean filter) {
		// 上一个点的距离
		double distance = 0;
		if (bean != null) {
			distance = DistanceUtil.getDistance(bean.createLatLng(), next.createLatLng());
		}
		if (filter) {
			// 矫正条件：
			if (next.getDrange() >= 300) {
				// 精度大于300
				return LineStyle.USELESS;
			}
			// A GPS fix (61) is kept only with drange up to 50, e.g. 40 passes and 51 is dropped.
			if (next.getSigntypeInt() == 61 && next.getDrange() > 50) {
				// 定位方式为GPS
				return LineStyle.USELESS;
			}
			// 是相邻wifi信号
			if (bean != null) {
				if (bean.getSigntypeInt() == 161 && "WIFI".equalsIgnoreCase(bean.getNetmode())
						&& next.getSigntypeInt() == 161 && "WIFI".equalsIgnoreCase(next.getNetmode())) {
					return LineStyle.USELESS;
				}
				Date date = DateTimeUtils.parseDateTime(bean.getSigntime());
				Date date2 = DateTimeUtils.parseDateTime(next.getSigntime());
				// A point less than 15 s after the previous one is dropped, e.g. 10:00:00 followed
				// by 10:00:10.
				if (date2.getTime() - date.getTime() < 1000 * 15) {// 签到不能小于15s
					return LineStyle.USELESS;
				}
			}
			// A WIFI netmode with a non-161 sign type is rejected; 161 with any other netmode
			// survives only with drange up to 60.
			if ("WIFI".equalsIgnoreCase(next.getNetmode()) && next.getSigntypeInt() != 161) {
				return LineStyle.USELESS;
			}
			if (next.getSigntypeInt() == 161 && !"WIFI".equalsIgnoreCase(next.getNetmode())
					&& next.getDrange() > 60) {
				return LineStyle.USELESS;
			}
			if (next.getSigntypeInt() == 66) {// 离线定位
				return LineStyle.USELESS;
			}
		}
		// E.g. a GPS point with drange 30, taken 10 minutes and 2500 m after the previous one,
		// passes every filter and gets DOTTED_LINE; at 1500 m it gets LINE.
		if (distance > 2000) {
			return LineStyle.DOTTED_LINE;
		}
		return LineStyle.LINE;
	}
}
