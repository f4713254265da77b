/*
 * Shows the signed-in user's own position and colleagues' positions on a Baidu map, with one
 * shared info window for calling or messaging the chosen colleague. The own position is seeded
 * from saved state or preferences, replaced by location broadcasts, and written back to
 * preferences when the fragment is destroyed. Colleague markers come from a workmates request
 * tagged 231: onCompleted hands the raw result to LocationDataTask on the thread pool, which
 * parses and stores it, then posts the marker rebuild to mHandler. mIsLoadingMarkers keeps one
 * such request in flight, and the three receivers registered in onActivityCreated are removed in
 * onDestroy.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.database.dao.ColleagueDao;
import dortadex.tyfu.android.huanxin.activity.ChatActivity;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.ui.activity.ContactsActivity;
import dortadex.tyfu.android.ui.activity.LocationHistroyActivity;
import dortadex.tyfu.android.ui.activity.NoticeActivity;
import dortadex.tyfu.android.ui.base.BaseFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.IncludeMapView;
import dortadex.tyfu.android.view.ZoomControlView;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 定位(我)
 *
 */
public class LocationFragment extends BaseFragment implements View.OnClickListener, TaskListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {
    /**
     * Coordinate key shared by the saved-state bundle and the location broadcast extras, so
     * onSaveInstanceState, restoreLocation and LocalLocationReceiver all read and write the same
     * names.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_MESSAGE_NOTICE = "message_notice";
    private ChangePeopleStatusReceiver mStatusReceiver;
    /**
     * Bundle key under which each marker carries its SignInBean snapshot; onMarkerClick reads it
     * back to learn which user was tapped.
     */
    private static final String KEY_USER = SignInBean.class.getSimpleName();
    public static final String KEY_IS_FROM_SUB_DEPARTMENT = "isFromSubDepartment";
    private static final int MAX_ITEMS = 60;
    /**
     * Static, so one handler serves every instance; it is bound to the looper of the thread that
     * first initialises this class and carries the delayed refresh, the delayed call and the
     * marker rebuild posted from LocationDataTask.
     */
    static Handler mHandler = new Handler();
    private List<SignInBean> mUsers = new ArrayList<SignInBean>();
    /**
     * Colleague markers keyed by user id; addUserMarker skips any id already present, so
     * clearUserMarkers must empty this map before a fresh list is drawn.
     */
    private HashMap<String, Overlay> mUserOverlays = new HashMap<String, Overlay>();
    private LocalLocationReceiver mLocalReceiver;
    private ZoomControlView mZoomControl;
    /**
     * At most one marker added with isSelf true; each such add removes the previous one, and
     * clearUserMarkers removes it on every refresh.
     */
    private Overlay mSelfOverlay;
    /**
     * User whose info window was last built; the call and send-message buttons act on this value.
     */
    private SignInBean mSelectedUser;
    private DisplayImageOptions mAvatarOptions;
    /**
     * Inflated once by buildInfoWindow and reused for every info window, with its InfoWindowHolder
     * stored as the view's tag.
     */
    private LinearLayout mInfoWindowView;
    private View mHistoryIcon;
    private View mNoticeButton;
    ImageView mNoticeDot;
    private PushMessageReceiver mPushReceiver;
    /**
     * Own user id, defaulting to "-1"; LocationDataTask compares it with each user id to pick out
     * the caller's own entry, which gets no marker.
     */
    String mAccountId;
    /**
     * True while a workmates request is outstanding; set in refreshBaiduMapMarker and cleared by
     * LocationDataTask's finally block or by onError.
     */
    protected boolean mIsLoadingMarkers;
    private ViewTreeObserver mTreeObserver;
    /**
     * Own position, null until known: restored in restoreLocation, replaced by each location
     * broadcast, or taken from the own entry of the server list while still null.
     */
    private LatLng mCurrentLatLng;
    /**
     * Accuracy from the last location broadcast; 0 until one arrives.
     */
    private float mAccuracy;
    /**
     * Last info window shown; once set it is never reset to null, so the hide calls below only
     * check that a window was ever created.
     */
    private InfoWindow mInfoWindow;
    MapView mMapView;//百度地图View
    public BaiduMap mBaiduMap;//百度地图Map

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Coordinates are saved only when known; restoreLocation reads a missing key back as -1
        // and treats that as no position.
        if (mCurrentLatLng != null) {
            outState.putDouble(KEY_LATITUDE, mCurrentLatLng.latitude);
            outState.putDouble(KEY_LONGITUDE, mCurrentLatLng.longitude);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paired with unregisterReceivers in onDestroy, so all three receivers stay active while
        // the fragment is paused or stopped.
        registerReceivers();
        mAvatarOptions = ImageLoaderHelper.getOptionsRoundRectUserAvatar(getActivity()
                .getApplicationContext());
        mAccountId = AppPreferences.getInstance().getStringKey("dortadex_account_id","-1");
        // Runs before onStart, which draws mCurrentLatLng on the map if this restored it.
        restoreLocation(savedInstanceState);
    }

    /**
     * Each receiver is registered on the host activity with a filter holding only its own action.
     */
    private void registerReceivers() {
        mLocalReceiver = new LocalLocationReceiver();
        getActivity().registerReceiver(mLocalReceiver, mLocalReceiver.getIntentFilter());

        mStatusReceiver = new ChangePeopleStatusReceiver();
        getActivity().registerReceiver(mStatusReceiver, mStatusReceiver.getIntentFilter());

        mPushReceiver = new PushMessageReceiver();
        getActivity().registerReceiver(mPushReceiver, mPushReceiver.getIntentFilter());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        mHistoryIcon = view.findViewById(R.id.rl_histroy_location_icon);
        mHistoryIcon.setOnClickListener(this);
        mNoticeButton = view.findViewById(R.id.title_right);
        mNoticeButton.setOnClickListener(this);
        view.findViewById(R.id.btn_peoplelist).setOnClickListener(this);
        mNoticeDot = (ImageView) view.findViewById(R.id.iv_notice_dot);

        // 百度地图初始化
        mMapView = ((IncludeMapView) view.findViewById(R.id.include_map_view)).getMapView();
        mBaiduMap = mMapView.getMap();
        mZoomControl = (ZoomControlView) view.findViewById(R.id.ZoomControlView);
        mZoomControl.setMapView(mBaiduMap);
        mZoomControl.setContext(getActivity().getApplicationContext());
        // 地图初始化
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15)
                .build());
        mBaiduMap.setMapStatus(msu);
        // FOLLOWING mode with direction enabled and a null custom icon, so the library's default
        // icon shows the data set in updateMyLocation.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        // Marker taps open the info window and plain map taps close it.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);

        Button locationButton = (Button) view.findViewById(R.id.btn_location);
        mTreeObserver = locationButton.getViewTreeObserver();
        mTreeObserver.addOnPreDrawListener(new MapScalePreDrawListener(this, locationButton));
        locationButton.setOnClickListener(this);
        // LocationRefreshRunnable receives this fragment and runs on mHandler 10 ms later, after
        // this method has returned the view.
        mHandler.postDelayed(new LocationRefreshRunnable(this), 10);

        return view;
    }

    /**
     * A saved bundle wins over preferences; the preference values were written as floats by
     * onDestroy. For example, a bundle without the keys yields -1 for both, leaves mCurrentLatLng
     * null, and preferences are not consulted in that case.
     */
    private void restoreLocation(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double latitude = savedInstanceState.getDouble(KEY_LATITUDE,-1);
            double longitude = savedInstanceState.getDouble(KEY_LONGITUDE,-1);
            if (latitude != -1 && longitude != -1){
                mCurrentLatLng = new LatLng(latitude, longitude);
            }

        }else {
            float lastLatitude = AppPreferences.getInstance().getFloatKey("dortadex_location_latitude",-1);
            float lastLongitude = AppPreferences.getInstance().getFloatKey("dortadex_location_longitude",-1);
            if (lastLatitude != -1 && lastLongitude != -1){
                mCurrentLatLng = new LatLng(lastLatitude,lastLongitude);
            }
        }
    }

    /**
     * Both checks use the user's menu list from UserInfoManager: "movementtrack" shows the history
     * icon and "notice" shows the notice button; without the entry each view is set to GONE.
     */
    @Override
    public void setModuleVisibility() {
        //控制历史记录显示还是隐藏
        if (UserInfoManager.getInstance().getUserMenus().contains("movementtrack")) {
            mHistoryIcon.setVisibility(View.VISIBLE);
        }

        else {
            mHistoryIcon.setVisibility(View.GONE);
        }

        if (UserInfoManager.getInstance().getUserMenus().contains("notice")) {
            mNoticeButton.setVisibility(View.VISIBLE);
        }

        else {
            mNoticeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only one request at a time: further calls are dropped until the flag is cleared. The id 231
     * tags the request so onCompleted and onError can recognise its result, with this fragment as
     * the TaskListener.
     */
    public void refreshBaiduMapMarker(){
        //获取同组人员位置
        if (!mIsLoadingMarkers) {
            mIsLoadingMarkers = true;
            RequestManager.getInstance().getWorkMates(this,231);
        }
    }

    /**
     * A null user is ignored. With isSelf the previous self marker is removed first, but the
     * duplicate-id check still applies, so a user whose id is already in mUserOverlays gets no new
     * marker in either case.
     */
    private void addUserMarker(SignInBean user, boolean isSelf) {

        if (user == null) {
            return;
        }
        if (isSelf && mSelfOverlay != null) {
            mSelfOverlay.remove();
            mSelfOverlay = null;
        }

        if (mUserOverlays.containsKey(user.getF_user_id())) {
            AppLog.w("createBaiduMapMark:" + user.getRealname() + "坐标已存在，不再添加");

        } else {
            Bundle bundle = new Bundle();
            // The user travels inside the marker so onMarkerClick can recover it without a
            // separate lookup.
            bundle.putSerializable(KEY_USER, user);
            LatLng point = new LatLng(user.getLatitude(), user.getLongitude());
            // The inflated view is turned into a bitmap by BitmapDescriptorFactory.fromView, so it
            // is built fresh per marker and later edits to it do not change the marker.
            LinearLayout markerView = (LinearLayout) View.inflate(getActivity(),
                    R.layout.map_user_header_layout, null);
            LinearLayout users_name = (LinearLayout) markerView.findViewById(R.id.ll_name);
            TextView name_left = (TextView) markerView.findViewById(R.id.tv_name_left);
            TextView name = (TextView) markerView.findViewById(R.id.tv_name);
            ImageView img_icon = (ImageView) markerView.findViewById(R.id.img_icon);
            name.setText(user.getRealname());

            // Status 0 selects the outline drawables and is labelled offline by fillData; any
            // other status gets the online style.
            if (user.getStatus() == 0) {
                name_left.setBackgroundResource(R.drawable.people_namebg_outline_left);
                users_name.setBackgroundResource(R.drawable.people_namebg_outline);
                img_icon.setImageResource(R.drawable.people_outline);
            } else {
                name_left.setBackgroundResource(R.drawable.people_namebg_online_left);
                users_name.setBackgroundResource(R.drawable.people_namebg_online);
                img_icon.setImageResource(R.drawable.icon_gcoding);
            }
            MarkerOptions option = new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromView(markerView)).zIndex(9).draggable(false).extraInfo(bundle);
            // Only non-self markers enter the id map; the self marker is tracked solely in
            // mSelfOverlay.
            if (isSelf) {
                mSelfOverlay = mBaiduMap.addOverlay(option);
            } else {
                mUserOverlays.put(user.getF_user_id(), mBaiduMap.addOverlay(option));
            }


        }
    }

    private void animateToLocation(LatLng point) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /**
     * Also records the user in mSelectedUser. The view and its click listeners are set up only on
     * first use; later calls refill the same view through its holder, so all users share one info
     * window content.
     */
    private LinearLayout buildInfoWindow(SignInBean user, LatLng point) {

        mSelectedUser = user;

        InfoWindowHolder holder;
        if (mInfoWindowView == null) {
            mInfoWindowView = (LinearLayout) View.inflate(getActivity(), R.layout.layout_location_infowindow, null);
            holder = new InfoWindowHolder(mInfoWindowView);
            holder.mCallView.setOnClickListener(this);
            holder.mSendMsgView.setOnClickListener(this);
            mInfoWindowView.setTag(holder);

        } else {
            holder = (InfoWindowHolder) mInfoWindowView.getTag();
        }

        holder.fillData(user, point);

        return mInfoWindowView;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Centres on the tapped marker, then prefers the fresh copy of the user that
        // LocationDataTask cached in UserInfoManager over the snapshot stored in the marker; a
        // marker without a user bundle only moves the map.
        LatLng point = marker.getPosition();
        animateToLocation(point);

        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            Serializable serializable = extraInfo.getSerializable(KEY_USER);
            if (serializable != null) {
                SignInBean user = (SignInBean) serializable;
                SignInBean currentUser =
                        UserInfoManager.getInstance().getUserById(user.getF_user_id());
                LinearLayout info = buildInfoWindow(currentUser != null ? currentUser : user,
                        point);

                mInfoWindow = new InfoWindow(info, point, -47);

                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        }

        return false;
    }

    @Override
    public void onMapClick(LatLng point) {
        // Any tap on the map background closes the open info window.
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {

        return false;
    }

    private class PushMessageReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // Reveals the notice dot when the notice action arrives, guarded against a missing
            // view.
            if ("dortadex.zhxf.android.notice".equals(intent.getAction())) {

                if (mNoticeDot != null) {
                    mNoticeDot.setVisibility(View.VISIBLE);
                }
            }
        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dortadex.zhxf.android.notice");
            return intentFilter;
        }

    }

    @Override
    public void onClick(View v) {
        // Request codes 1 (notices) and 2 (contacts) are matched again in onActivityResult.
        switch (v.getId()) {
            case R.id.title_right: {
                // 消息
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivityForResult(intent, 1);
                break;
            }

            case R.id.rl_histroy_location_icon:

                // 历史记录
                startActivity(new Intent(getActivity(), LocationHistroyActivity.class));
                break;

            case R.id.btn_peoplelist: {
                Intent intent = new Intent(getActivity(), ContactsActivity.class);
                intent.putExtra("startFrom", 0);//0代表从定位页发出
                startActivityForResult(intent, 2);
            }
            break;

            case R.id.btn_location: {
                // 特殊处理:主动发起定位
                updateMyLocation(mCurrentLatLng, mAccuracy, true);

                refreshBaiduMapMarker();
                break;
            }

            case R.id.ll_call:
                // ACTION_CALL dials directly, which Android allows only with the call-phone
                // permission; the number comes from the user of the last built info window.
                Intent intentCall = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + mSelectedUser.getTelephone()));
                startActivity(intentCall);
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
                break;

            case R.id.ll_send_msg:
                // 发送消息
                Intent intentSendMsg = new Intent(getActivity(), ChatActivity.class);
                intentSendMsg.putExtra(ChatActivity.USER_INFO_EXTRA, mSelectedUser);
                startActivity(intentSendMsg);
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing until the map exists and a position is known; otherwise it optionally animates
     * to the point and feeds the location layer enabled in onStart.
     */
    private void updateMyLocation(LatLng point, float accuracy, boolean animateToCenter) {
        if (mBaiduMap != null && point != null) {
            if (animateToCenter) {
                animateToLocation(point);
            }

            // 更新自己的闪动位置
            MyLocationData locationData = new MyLocationData.Builder().accuracy(accuracy)
                    // 此处设置方向信息，顺时针0-360
                    .direction(100).latitude(point.latitude).longitude(point.longitude).build();
            mBaiduMap.setMyLocationData(locationData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results act: 1 means the notices screen returned and counts are
        // reloaded, 2 means a contact was picked.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    reloadData();

                    break;

                case 2: // 从通讯录执行了定位动作
                    if (data != null) {
                        handleContactResult(data);
                    }

                    break;

                default:

                    break;
            }
        }
    }

    /**
     * The result carries a UserBean under its class's simple name. Posval 0 places a call, delayed
     * 300 ms through CallTelephoneRunnable; anything else shows the contact on the map when both
     * coordinates are positive, so latitude 0 or a negative longitude ends in the toast instead.
     */
    private void handleContactResult(Intent data) {

        Serializable location = data.getSerializableExtra(UserBean.class.getSimpleName());
        if (location == null) {
            return;
        }

        UserBean colleague = (UserBean) location;
        if (colleague.getPosval() == 0){// 打电话
            mHandler.postDelayed(new CallTelephoneRunnable(this, colleague), 300);

        }
        // 有坐标时在地图上定位
        else {
            if (colleague.getLatitude() > 0 && colleague.getLongitude() > 0) {
                boolean isFromSubDepartment = data.getBooleanExtra(KEY_IS_FROM_SUB_DEPARTMENT, false);
                if (isFromSubDepartment) {
                    AppLog.i("来自从属部门");
                    // Uses the single self slot, so each new sub-department result replaces the
                    // previous one and the next colleague refresh removes it.
                    addUserMarker(colleague, true);// 从属部门成员的搜索结果，额外在地图上添加图标
                }
                // 在地图上定位
                LatLng point = colleague.createLatLng();
                animateToLocation(point);

                LinearLayout info = buildInfoWindow(colleague, point);

                mInfoWindow = new InfoWindow(info, point, -47);

                mBaiduMap.showInfoWindow(mInfoWindow);

            } else {
                String realname =colleague.getRealname();
                ToastUtils.toast(getActivity(), "没有获取到"+realname+"的定位信息");
            }
        }
    }

    /**
     * RecordCountRunnable loads counts on the thread pool; this runs on every resume, every mode
     * switch and after returning from notices.
     */
    private void reloadData() {

        ThreadPoolManager.getInstance().execute(new RecordCountRunnable(this));
    }

    @Override
    public void onSwithModle() {
        reloadData();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The location layer is on only between onStart and onStop; a known position is redrawn
        // without moving the camera.
        mBaiduMap.setMyLocationEnabled(true);

        if (mCurrentLatLng != null) {
            updateMyLocation(mCurrentLatLng, mAccuracy, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The map view needs the fragment's resume, pause and destroy calls forwarded to it.
        mMapView.onResume();
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        mBaiduMap.setMyLocationEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Persists the last position for restoreLocation's preference branch, narrowed to float.
        if (mCurrentLatLng != null) {
            AppPreferences.getInstance().setFloatKey("dortadex_location_latitude",(float)mCurrentLatLng.latitude);
            AppPreferences.getInstance().setFloatKey("dortadex_location_longitude", (float)mCurrentLatLng.longitude);
        }

        unregisterReceivers();

        mBaiduMap.clear();
        mMapView.onDestroy();
        // With mMapView null, any marker rebuild still queued on mHandler returns early instead of
        // touching the cleared map.
        mMapView = null;
        super.onDestroy();
    }

    private void unregisterReceivers() {
        // Null checks cover a fragment destroyed before registerReceivers ran.
        if (mLocalReceiver != null) {
            getActivity().unregisterReceiver(mLocalReceiver);
        }

        if (mStatusReceiver != null) {
            getActivity().unregisterReceiver(mStatusReceiver);
        }

        if (mPushReceiver != null) {
            getActivity().unregisterReceiver(mPushReceiver);
        }
    }

    /**
     * 本地定位更新广播处理器
     *
     */
    public class LocalLocationReceiver extends BroadcastReceiver {

        public static final String ACTION_LOCATION = "action.dortadex.loaction";

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.w("DortadexApp", "onReceive:getAction=" + intent.getAction());
            // Missing extras default to 0, so a broadcast without coordinates sets the own
            // position to 0,0. Accuracy is stored even after the map is gone, but the position
            // only while mMapView is set.
            if (ACTION_LOCATION.equals(intent.getAction())) {

                AppLog.w("接收后台服务发送的定位点，并更新坐标");
                LatLng point = new LatLng(intent.getDoubleExtra(KEY_LATITUDE, 0),intent.getDoubleExtra(KEY_LONGITUDE, 0));
                mAccuracy = intent.getFloatExtra(KEY_ACCURACY, 0);
                if (point != null && mMapView != null) {
                    mCurrentLatLng = point;
                    updateMyLocation(mCurrentLatLng, mAccuracy, false);
                }
            }
        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_LOCATION);
            return intentFilter;
        }

    }


    /**
     * Caches the info window's child views so fillData avoids repeated lookups; the constructor
     * shows the default avatar until fillData loads the real one.
     */
    private class InfoWindowHolder {
        private ImageView mAvatarView;
        private TextView mNameView;
        private TextView mJobView;
        private TextView mDistanceView;
        private TextView mTypeView;
        private View mCallView;
        private View mSendMsgView;

        public InfoWindowHolder(View view) {
            mAvatarView = (ImageView) view.findViewById(R.id.iv_people);
            mNameView = (TextView) view.findViewById(R.id.tv_people_name);
            mJobView = (TextView) view.findViewById(R.id.tv_people_job);
            mDistanceView = (TextView) view.findViewById(R.id.tv_location_radius);
            mTypeView = (TextView) view.findViewById(R.id.tv_location_type);
            mCallView = view.findViewById(R.id.ll_call);
            mSendMsgView = view.findViewById(R.id.ll_send_msg);
            ImageLoaderHelper.displayImage(R.drawable.ic_user_avatar, mAvatarView, mAvatarOptions);
        }

        /**
         * Offline users (status 0) show their sign time in the distance line. Online users get a
         * label chosen from the signtype code, "未知" for any unlisted code, then either the
         * reported deviation or, when that is 0 or less, the straight-line distance from the own
         * position.
         */
        public void fillData(SignInBean user, LatLng point) {
            // 头像
            ImageLoader.getInstance().displayImage(user.getAvatar().findOriginalUrl(), mAvatarView, mAvatarOptions);
            // 名字
            mNameView.setText(user.getRealname());
            // 工种
            mJobView.setText(AppPreferences.getInstance().getStringKey("dortadex_role_name",""));


            // 是否在线
            if (user.getStatus() == 0){
                mTypeView.setText("[离线]");
                String signtime = user.getSigntime();
                mDistanceView.setText(signtime);
            }else {
                // 类型
                String type = "未知";
    switch (user.getSigntypeInt()){
        case 61:
            type = "GPS定位";
            break;
        case 60:
            type = "基站定位";
            break;
        case 161:
            type = "WIFI定位";
            break;
        case 66:
            type = "离线定位";
            break;
    }
    if (TextUtils.isEmpty(type)) {
        mTypeView.setText("");
    } else {
        mTypeView.setText("[" + type + "]");
    }

    // 偏差
    double distance = user.getDrange();
    if (distance <= 0){

        //距离
        if (mCurrentLatLng != null && point != null){

            // Distance is truncated to whole metres first: 2345.6 m becomes 2345, which is over
            // 1000 and prints as 2.3 km through %.1f; 850 m prints as 850 metres.
            int mDistance = (int) DistanceUtil.getDistance(mCurrentLatLng, point);
            if (mDistance > 1000) {
                mDistanceView.setText("距离你" + String.format("%.1f", mDistance / 1000.0) + "公里");
            }
            else {
                mDistanceView.setText("距离你" + mDistance + "米");
            }
        }
    }else {
        // Deviation is a double, so 1500.0 prints as 1.5 km and 800.0 as 800.0 m, keeping the
        // decimal.
        if (distance > 1000){
            mDistanceView.setText("最大偏差约为" + distance / 1000 + "公里");
        }else {
            mDistanceView.setText("最大偏差约为" + distance + "米");
        }
    }
            }
        }
    }


    @Override
    public void onCompleted(RequestTask origin, Object result) {
        // Only task 231 is handled; parsing and the database write happen on the thread pool
        // rather than in this callback.
        AppLog.e("DortadexApp","——onCompleted = " + result.toString() + " " + this.getClass().getName());
        if (origin.getTaskID() == 231) {
            ThreadPoolManager.getInstance().execute(new LocationDataTask(result));
        }
    }

    /**
     * Expects an object with header.result and body.data; a false result or any parse error ends
     * the task, and the error path posts a failure toast.
     */
    private class LocationDataTask implements Runnable {
        private Object mData;

        public LocationDataTask(Object mData) {
            this.mData = mData;
        }


        @Override
        public void run() {

                try {
                    JSONObject JSONObject = JSON.parseObject(mData.toString());
                    boolean result = JSONObject.getJSONObject("header").getBoolean("result");
                    if (!result){
                        return ;
                    }
                    JSONArray dataarry = JSONObject.getJSONObject("body").getJSONArray("data");
                    final List<SignInBean> users = JSON.parseArray(dataarry.toString(),SignInBean.class);
                    // An empty or missing list changes nothing, so the markers from the previous
                    // load stay on the map.
                    if (users != null && users.size() > 0) {

                        // Stored on the worker thread before the UI update is posted.
                        ColleagueDao.getInstance().insert(users);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been destroyed during parsing; onDestroy
                                // nulls mMapView.
                                if (mMapView == null) {
                                    return;
                                }
                                try {
                                    mUsers = users;
                                    // Old markers go first because addUserMarker skips ids already
                                    // in the map.
                                    clearUserMarkers();
                                    for (SignInBean user : users) {
                                        // The own entry gets no marker; it only sets and centres
                                        // the own position when none is known yet.
                                        if (mAccountId.equals(user.getF_user_id())) {// 是自己
                                            if (mCurrentLatLng == null) {
                                                mCurrentLatLng = new LatLng(user.getLatitude(),user.getLongitude());
                                                updateMyLocation(mCurrentLatLng, mAccuracy, true);
                                            }
                                        } else {

                                            addUserMarker(user, false);

                                        }
                                        // Every user, self included, is cached so onMarkerClick
                                        // can show the latest data.
                                        UserInfoManager.getInstance().putUser(user.getF_user_id(), user);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.toast(getActivity(), "获取同组人员定位失败");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toast(getActivity(), "获取同组人员定位失败");
                        }
                    });
                } finally {
                    // Cleared when parsing ends, which can be before the posted rebuild has run,
                    // so a new request may start meanwhile.
                    mIsLoadingMarkers = false;
                }

        }

        /**
         * Also removes the self-slot marker, including one placed for a sub-department search
         * result.
         */
        private void clearUserMarkers(){
            //清楚Marker
            //其他人
            if (mSelfOverlay != null) {
                mSelfOverlay.remove();
                mSelfOverlay = null;
            }

            //同事
            Iterator<String> iterator = mUserOverlays.keySet().iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                Overlay userOverlay = mUserOverlays.get(id);
                if (userOverlay != null) {
                    userOverlay.remove();
                }
            }

            mUserOverlays.clear();
        }
    }

    @Override
    public void onError(RequestTask origin, Exception error) {

        // Clearing the flag lets the next refresh send a new request.
        if (origin.getTaskID() == 231) {
            ToastUtils.toast(getActivity(),"网络异常,获取同组人员定位失败");
            mIsLoadingMarkers = false;
        }
    }

    @Override
    public Context getContext() {
        // Tasks get the host activity as context, which is null while the fragment is not
        // attached.
        return getActivity();
    }

    public class ChangePeopleStatusReceiver extends BroadcastReceiver {



        @Override
        public void onReceive(Context context, Intent intent) {

            AppLog.w("DortadexApp", "onReceive:getAction=" + intent.getAction());
            // Refreshes colleague markers on the status-change action; broadcasts that arrive
            // during a request are dropped by the flag check.
            if ("dortadex.zhxf.android.changepeoplestatus".equals(intent.getAction())) {
                refreshBaiduMapMarker();
            }
        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dortadex.zhxf.android.changepeoplestatus");
            return intentFilter;
        }

    }


}
