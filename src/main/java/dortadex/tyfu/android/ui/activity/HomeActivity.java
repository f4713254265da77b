/*
 * Runs the main screen, which has four bottom tabs (location, message, work, user center). Each
 * tab shows a fragment in R.id.frame, and tabs are switched by hiding and showing fragments rather
 * than replacing them. On creation it restores the saved tab, registers a broadcast receiver for
 * two badge actions, and either auto-logins or calls loginOver directly. It also may check for
 * updates and subscribes to new chat messages. Request results come back through onCompleted and
 * are routed by task id (170 user info, 240 chat re-login, 245 departments), and onDestroy undoes
 * each registration made at creation.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.bean.DepartmentResponse;
import dortadex.tyfu.android.bean.DeptBean;
import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.bean.UserBean;
import dortadex.tyfu.android.bean.UserInfo;
import dortadex.tyfu.android.bean.UserResponse;
import dortadex.tyfu.android.database.dao.ColleagueDao;
import dortadex.tyfu.android.huanxin.activity.ConversationFragment;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.account.LoginManager;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.ui.base.BaseFragment;
import dortadex.tyfu.android.ui.fragment.LocationFragment;
import dortadex.tyfu.android.ui.fragment.UserCenterFragment;
import dortadex.tyfu.android.ui.fragment.WorkFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.JsonCacheManager;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HomeActivity extends BaseHomeActivity implements View.OnClickListener, TaskListener,
		ChatDataManager.NewMessageObserver {
	private PushMessageReceiver pushReceiver;// 推送消息接收

	/**
	 * 保存当前选中的标签页
	 *
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The value is a tab view id such as R.id.work_item; initContent reads it back into
		// restoredTab so a recreated activity reopens the same tab.
		outState.putInt(SELECTED_TAB_ID, selectedTab);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public static final String SELECTED_TAB_ID = "SelectedTabId";


	/**
	 * The tags are the fragment class names; switchFragment looks fragments up by these tags so
	 * that one already added, including one the fragment manager restored, is reused instead of
	 * added again.
	 */
	private static final String userCenterFragmentTag = UserCenterFragment.class.getSimpleName();
	private static final String workFragmentTag = WorkFragment.class.getSimpleName();
	private static final String conversationFragmentTag = ConversationFragment.class.getSimpleName();
	private static final String locationFragmentTag = LocationFragment.class.getSimpleName();

	private View locationItem, messageItem, workItem, userCenterItem;
	protected ImageView locationNotice, messageNotice, workNotice, userCenterNotice;
	public static final String EXTRA_KEY_IS_EXIT = "extra_key_is_exit";

	/**
	 * -1 means no saved state was given; any other value is a tab view id read from the bundle.
	 */
	private int restoredTab = -1;
	/**
	 * Holds the view id of the visible tab; it starts at 0, and switchFragment compares against it
	 * to skip re-selecting the current tab.
	 */
	private int selectedTab;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// 恢复frgment
		if (savedInstanceState != null) {
			restoredTab = savedInstanceState.getInt(SELECTED_TAB_ID);
		}
		// restoredTab must be set before this call, because initViews uses it to choose between
		// the default location tab and the saved one.
		initViews();

		pushReceiver = new PushMessageReceiver();
		IntentFilter intentFilter = pushReceiver.getIntentFilter();
		// Unregistered in onDestroy; the receiver only toggles badge views, which initViews has
		// just looked up.
		registerReceiver(pushReceiver, intentFilter);
		// On the first run the flag is false, so it is stored as true and loginOver runs at once;
		// every later creation takes the autoLogin branch instead.
		boolean isLogined = AppPreferences.getInstance().getBooleanKey("dortadex_conf_is_auto_login", false);
		if (isLogined) {
			// 自动登录
			LoginManager loginManager = new LoginManager();
			loginManager.autoLogin(this);
		} else {
			AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_auto_login", true);
			loginOver();
		}
		// The update check is skipped while DortadexApp.initFlag is set.
		if (!DortadexApp.initFlag) {
			UpdateManager updateManager = UpdateManager.getUpdateManager();
			updateManager.checkAppUpdate(HomeActivity.this, false);
		}
		// Pairs with unregisterNewMessageObserver in onDestroy; new chat messages then reach
		// onNewMessage.
		ChatDataManager.getInstance().registerNewMessageObserver(this);
	}

	private void initViews() {
		// The layout must be set before any findViewById call below, or each lookup returns null.
		setContentView(R.layout.activity_home);
		locationItem = findViewById(R.id.location_item);
		messageItem = findViewById(R.id.message_item);
		workItem = findViewById(R.id.work_item);
		userCenterItem = findViewById(R.id.usercenter_item);

		locationNotice = (ImageView) findViewById(R.id.iv_location_notice);
		messageNotice = (ImageView) findViewById(R.id.iv_message_notice);
		workNotice = (ImageView) findViewById(R.id.iv_work_notice);
		userCenterNotice = (ImageView) findViewById(R.id.iv_usercenter_notice);

		locationItem.setOnClickListener(this);
		userCenterItem.setOnClickListener(this);
		workItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);

		// restoredTab stays -1 only when there was no saved state. Then the location fragment is
		// added directly and selectedTab is set to its view id. Otherwise the saved view id picks
		// the icon and the fragment.
		if (restoredTab == -1) {
			// The location fragment is added here without going through switchFragment, so
			// selectedTab is set by hand next; a later tap on the location tab is then skipped by
			// switchFragment.
			showLocationFragment();
			selectedTab = R.id.location_item;
			switchBottomIcon(R.id.location_item);
		} else {
			switchBottomIcon(restoredTab);
			switchFragment(restoredTab);
		}
	}

	/**
	 * 登录成功之后，获取自己的头像
	 */
	public void loginOver() {
		// Starts two requests whose results are routed in onCompleted by their ids, 170 for user
		// info and 245 for the department list, then logs in to chat with auto-registration on.
		AppLog.error("loginOver：自动登录完成");
		RequestManager.getInstance().getUserInfo(this, 170);
		RequestManager.getInstance().getFriends(this, 245);
		loginHuanXin(true);
	}

	/**
	 * 环信登录
	 *
	 * @param isAutoRegister
	 */
	private void loginHuanXin(boolean isAutoRegister) {
		String userName = getUserID();
		// The nickname falls back to the user id when no real name has been stored.
		String nickName = AppPreferences.getInstance().getStringKey("dortadex_key_real_name", userName);
		// isAutoRegister is true when called from loginOver and false when reached through task
		// 240 in onCompleted.
		ChatDataManager.getInstance().loginHuanXinService(userName, nickName, new HuanXinLoginCallback(this, isAutoRegister));
	}

	private void showLocationFragment() {
		// commitAllowingStateLoss lets this run even if the state has already been saved, at the
		// cost of the transaction possibly being lost on restore.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frame, new LocationFragment(), locationFragmentTag)
				.commitAllowingStateLoss();
	}

	/**
	 * Skips everything when the tab is already selected. selectedTab starts at 0, so after a
	 * recreation the first real tab id always passes.
	 */
	private void switchFragment(int id) {
		if (this.selectedTab != id) {
			this.selectedTab = id;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			LocationFragment locationFragment = (LocationFragment) getSupportFragmentManager().findFragmentByTag(locationFragmentTag);
			ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag(conversationFragmentTag);
			WorkFragment workFragment = (WorkFragment) getSupportFragmentManager().findFragmentByTag(workFragmentTag);
			UserCenterFragment userCenterFragment = (UserCenterFragment) getSupportFragmentManager().findFragmentByTag(userCenterFragmentTag);

			AppLog.warn("locationFragment=" + locationFragment + ",conversationFragment=" + conversationFragment + ","
					+ "workFragment=" + workFragment + ",userCenterFragment=" + userCenterFragment);

			// Every tagged fragment that exists is hidden first, so after commit only the one
			// shown below is visible.
			if (locationFragment != null) {
				transaction.hide(locationFragment);
			}
			if (conversationFragment != null) {
				transaction.hide(conversationFragment);
			}
			if (workFragment != null) {
				transaction.hide(workFragment);
			}
			if (userCenterFragment != null) {
				transaction.hide(userCenterFragment);
			}
			BaseFragment baseFragment = null;
			// selectedTab now equals id; an id matching no case leaves every fragment hidden and
			// baseFragment null.
			switch (selectedTab) {

				case R.id.location_item:
					// Each fragment is created on its first selection and tagged, so later
					// switches find it with findFragmentByTag.
					if (locationFragment == null) {
						locationFragment = new LocationFragment();
						transaction.add(R.id.frame, locationFragment, locationFragmentTag);
					}
					transaction.show(locationFragment);
					baseFragment = locationFragment;
					break;
				case R.id.message_item:
					if (conversationFragment == null) {
						conversationFragment = new ConversationFragment();
						transaction.add(R.id.frame, conversationFragment, conversationFragmentTag);
					}
					transaction.show(conversationFragment);
					baseFragment = conversationFragment;
					break;
				case R.id.work_item:
					if (workFragment == null) {
						workFragment = new WorkFragment();
						transaction.add(R.id.frame, workFragment, workFragmentTag);
					}
					transaction.show(workFragment);
					baseFragment = workFragment;
					break;
				case R.id.usercenter_item:
					if (userCenterFragment == null) {
						userCenterFragment = new UserCenterFragment();
						transaction.add(R.id.frame, userCenterFragment, userCenterFragmentTag);
					}
					transaction.show(userCenterFragment);
					baseFragment = userCenterFragment;
					break;
				default:
					break;
			}
			// commit() schedules the transaction rather than running it, so onSwithModle is called
			// on the fragment object before the hide and show take effect.
			transaction.commit();
			if (baseFragment != null) {
				// 切换fragment和模块后，更新视图
				baseFragment.onSwithModle();
			}
		}

	}

	public void switchBottomIcon(int id) {
		// All four items are cleared before one is set; an unknown id leaves none selected.
		locationItem.setSelected(false);
		messageItem.setSelected(false);
		workItem.setSelected(false);
		userCenterItem.setSelected(false);

		switch (id) {
			case R.id.location_item:
				locationItem.setSelected(true);
				break;
			case R.id.message_item:
				messageItem.setSelected(true);
				break;
			case R.id.work_item:
				workItem.setSelected(true);
				break;
			case R.id.usercenter_item:
				userCenterItem.setSelected(true);
				break;
			default:
				break;
		}


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the four tab items register this listener in initViews; the check keeps any other
		// view id from changing tabs.
		if (R.id.location_item == id || R.id.message_item == id || R.id.work_item == id || R.id.usercenter_item == id) {
			switchBottomIcon(id);
			switchFragment(id);
		}
	}

	@Override
	public void onCompleted(RequestTask requestTask, Object response) {
		try {
			String resultJson = response.toString();
			AppLog.error("DortadexApp", "——onCompleted:json=" + resultJson
					+ "," + getClass().getName());
			// 170 is the id that loginOver passes to getUserInfo.
			if (requestTask.getTaskID() == 170) {
				UserResponse userResponse = JSON.parseObject(resultJson, UserResponse.class);
				// The raw JSON is cached only when the header reports success, and the steps that
				// follow also need a non-null user.
				if (userResponse.getHeader().isResult()) {
					// 1、缓存信息
					JsonCacheManager.getInstance().setStringKey("DORTADEX_CACHE_USER_INFO_JSON",
							resultJson);
					UserInfo userInfo = userResponse.getBody().getUser();
					if (userInfo != null) {
						// 1、初始化系统内部参数
						UserInfoManager.getInstance().setUserInfoBean(userInfo);
						AppPreferences.getInstance().saveUserInfo(userInfo);
						AppPreferences.getInstance().updateGestureLocak(userInfo.getMinimallock());
						//同步用户标签
						syncUserTags(userInfo);

						// 2、更新视图
						setFragmentsModuleVisibility();

						// 3、通知用户信息观察者
						UserInfoManager.getInstance().notityUserInfoObserver(
								new SignInBean(userInfo));
					}
				}
			} else if (requestTask.getTaskID() == 240) {
				// Repeats the chat login with isAutoRegister false.
				loginHuanXin(false);
			} else if (requestTask.getTaskID() == 245) {
				// Parsing and the database write are moved onto the thread pool, and the raw
				// response string is passed along.
				ThreadPoolManager.getInstance().execute(new DepartmentSyncTask(response.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		}
	}

	private void setFragmentsModuleVisibility() {
		try {
			// Each fragment is cast to BaseFragment. One exception ends the loop, so the fragments
			// after the failing one are not updated.
			List<Fragment> fs = getSupportFragmentManager().getFragments();
			for (Fragment f : fs) {
				((BaseFragment) f).setModuleVisibility();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 同步标签
	private void syncUserTags(UserInfo userInfo) {
		ArrayList<String> tags = userInfo.getTags();
		// A null tag list skips the sync, while an empty list still submits a TopicSyncTask.
		if (tags != null) {
			ThreadPoolManager.getInstance().execute(
					new TopicSyncTask(this, tags));
		}
	}

	@Override
	public void onError(RequestTask requestTask, Exception error) {
		// Only task 115 shows a toast; failures of every other task are ignored here.
		if (requestTask.getTaskID() == 115) {
			ToastUtils.toast(getApplicationContext(), "网络异常，自动登录失败");
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	static Handler handler = new Handler();

	/**
	 * This method and the two below only submit a task to the thread pool and return at once.
	 */
	final void refreshLocationNotice() {
		AppLog.info("HomeActvity : refreshLocationNotice");
		ThreadPoolManager.getInstance().execute(new UnreadRecordTask(this));
	}

	final void refreshMessageNotice() {
		AppLog.info("HomeActvity : refreshMessageNotice");
		ThreadPoolManager.getInstance().execute(new UnreadCheckTask(this));
	}

	final void refreshWorkNotice() {
		AppLog.info("HomeActvity : refreshWorkNotice");
		ThreadPoolManager.getInstance().execute(new LoadRecordCountTask(this));
	}

	protected void adjustDisplayDensity() {
		try {
			// Reads this app's PackageInfo and hands it, with an UpdateCheckCallback, to
			// checkIsUpdate; a lookup failure is only printed.
			PackageInfo packageInfo = currentActivity.getPackageManager().getPackageInfo(
					currentActivity.getPackageName(), 0);
			UpdateManager updateManager = UpdateManager.getUpdateManager();
			updateManager.checkIsUpdate(packageInfo, new UpdateCheckCallback(this, packageInfo));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void refreshUpdateNotice(final boolean isShow) {
		AppLog.info("HomeActvity : refreshUpdateNotice");
		// The change goes through runOnUiThread so the view update happens on the main thread
		// whichever thread calls this method.
		currentActivity.runOnUiThread(new SetViewVisibleTask(this, isShow));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// RefreshTask runs 100 ms after resume on the static handler.
		handler.postDelayed(new RefreshTask(this), 100);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
		ChatDataManager.getInstance().unregisterNewMessageObserver(this);
		ChatDataManager.getInstance().unregisterListener();

		clearBackground(locationItem);
		clearBackground(messageItem);
		clearBackground(workItem);
		clearBackground(userCenterItem);
		// Resets this stored int to 0 whenever the activity is destroyed.
		AppPreferences.getInstance().setIntKey("dortadex_conf_is_state", 0);
		super.onDestroy();
	}

	/**
	 * Counts back-key releases since the last reset, which drives the two-press exit in onKeyUp.
	 */
	protected int exitPressCount;// 退出提醒：按下返回键的次数

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Trace: the first press reads 0, shows the hint and schedules ResetCounterTask after
			// 3000 ms, leaving the count at 1. A second press reads 1 and finishes the activity.
			// Later presses match no case but are still consumed.
			switch (exitPressCount++) {
				case 0:
					ToastUtils.toast(currentActivity, R.string.press_again_exit);
					// Timer runs ResetCounterTask on its own background thread, not the main
					// thread.
					Timer timer = new Timer();
					timer.schedule(new ResetCounterTask(this), 3000);
					break;
				case 1:
					finish();
					break;
			}
			isHandle = true;
		} else {
			// Keys other than back keep their default handling.
			isHandle = super.onKeyUp(keyCode, event);
		}
		return isHandle;
	}

	@Override
	public void onNewMessage(EMMessage message) {
		// Only the message badge is shown; the three callbacks below leave the UI unchanged.
		if (messageNotice != null)
			messageNotice.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNewCmdMessage(EMMessage message) {
	}

	@Override
	public void onAckMessage(EMMessage message) {
	}

	@Override
	public void onDeliveryAckMessage(EMMessage message) {

	}

	/**
	 * Inner class so it can reach the activity's badge views: the notice action shows the location
	 * badge and the comment action shows the work badge.
	 */
	private class PushMessageReceiver extends BroadcastReceiver {

		/**
		 * initContent registers the receiver with this filter, so onReceive sees only these two
		 * actions.
		 */
		public IntentFilter getIntentFilter() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("dortadex.zhxf.android.notice");
			intentFilter.addAction("dortadex.zhxf.android.comment");
			return intentFilter;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("dortadex.zhxf.android.notice".equals(action)) {
				// 公告消息
				if (locationNotice != null) {
					locationNotice.setVisibility(View.VISIBLE);
				}

			} else if ("dortadex.zhxf.android.comment".equals(action)) {
				// 回复
				if (workNotice != null) {
					workNotice.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Runs on the thread pool. It gathers the users of every department into one list, writes them
	 * in a single ColleagueDao insert, then sets the header map on UserInfoManager.
	 */
	private class DepartmentSyncTask implements Runnable {
		private String json;

		public DepartmentSyncTask(String jsonStr) {
			this.json = jsonStr;
		}

		@Override
		public void run() {
			try {
				DepartmentResponse dr = JSON.parseObject(json,
						DepartmentResponse.class);
				if (dr.getHeader().isResult()) {
					ArrayList<DeptBean> departments = dr.getBody()
							.getDepartments();
					ArrayMap<String, SignInBean> headerMap = new ArrayMap<String, SignInBean>();
					ArrayList<UserBean> userList = new ArrayList<UserBean>();

					// A null department list throws and is caught below; departments with null or
					// empty user lists add nothing.
					for (final DeptBean dept : departments) {
						ArrayList<UserBean> users = dept.getUsers();
						if (users != null && users.size() > 0) {
							userList.addAll(users);
						}
					}
					// With no users at all, nothing is written. Example: departments with 3 and 0
					// users give one insert of 3 users.
					if (userList.size() > 0) {
						ColleagueDao.getInstance().insert(userList);
						UserInfoManager.getInstance().setHeaderBeanMap(
								headerMap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


}
