/*
 * Settings screen for notifications, image loading on Wi-Fi only, cache, gesture lock, sharing,
 * update checks and the about page. `onCreateView` binds views and routes every clickable row to
 * `onClick`. It then applies stored flags with `refreshSettings` and starts a background
 * cache-size computation. `onResume` checks for a new version each time, and results come back
 * through `UpdateCheckCallback` and `showNewVersionBadge`, which moves the badge change onto the
 * UI thread. Cache clearing also runs on `TaskExecutor` through `ClearCacheRunnable`.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.core.AppConfig;
import dortadex.tyfu.android.core.SettingsListener;
import dortadex.tyfu.android.core.TaskExecutor;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.ui.activity.AboutActivity;
import dortadex.tyfu.android.ui.activity.GestureLockSafeSettingActivity;
import dortadex.tyfu.android.ui.activity.ShareActivity;
import dortadex.tyfu.android.ui.base.DortadexFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ShareHelper;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class SystemConfigFragment extends DortadexFragment implements View.OnClickListener {
	private ImageView messageSwitch;
	private ImageView soundSwitch;
	private ImageView vibrateSwitch;
	private ImageView wifiSwitch;
	private ImageView fontSizeArrow;
	private ImageView appUpdateArrow;
	private ImageView aboutArrow;
	private ImageView friendUseArrow;
	/**
	 * Set in `onAttach`; the update check, badge posting, intents and animations all depend on it
	 * being set first.
	 */
	private Activity activity;
	
	/**
	 * These two rows are visible only while message push is on.
	 */
	private View soundRow = null;
	private View vibrateRow = null;
	
	TextView cacheSizeText;
	/**
	 * Package-private so `NewVersionBadgeRunnable` can toggle it from outside this class.
	 */
	ImageView newBadge;
	
	private SettingsStore settingsStore;
	/**
	 * Static so it outlives the click that creates it. It is rebuilt on every share click just
	 * before `ShareActivity` starts, and nulled in `onDestroy`.
	 */
	public static ShareHelper shareHelper;
	/**
	 * Built once per fragment instance: the raw HTML text, then two plain-text copies of it.
	 */
	private List<String> shareTexts = null;
	private String shareContent = null;
	private TextView gestureLockText;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dortadex_sys_config,null);
		initViews(view);
		return view;
	}

	/**
	 * Views must be bound before `refreshSettings` and `updateItemBackgrounds` touch them, so
	 * those calls come last.
	 */
	private void initViews(View view) {
		settingsStore = SettingsStore.getInstance();
		view.findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
		messageSwitch = (ImageView) view.findViewById(R.id.cb_message_switch);
		soundSwitch = (ImageView) view.findViewById(R.id.cb_sound);
		vibrateSwitch = (ImageView) view.findViewById(R.id.cb_vibrate);
		wifiSwitch = (ImageView) view.findViewById(R.id.cb_onlywifi);
		fontSizeArrow = (ImageView) view.findViewById(R.id.iv_fontsize);
		appUpdateArrow = (ImageView) view.findViewById(R.id.iv_app_new_arrow);
		aboutArrow = (ImageView) view.findViewById(R.id.iv_about_arrow);
		friendUseArrow = (ImageView) view.findViewById(R.id.iv_frienduse_arrow);

		soundRow = view.findViewById(R.id.rl_sound);
		vibrateRow = view.findViewById(R.id.rl_vibrate);
		View fontSizeRow = view.findViewById(R.id.rl_fontsize);
		View clearCacheRow= view.findViewById(R.id.rl_clearcache);
		cacheSizeText = (TextView) view.findViewById(R.id.tv_cashesize);
		View updateRow = view.findViewById(R.id.rl_check_verson_update);
		View aboutRow = view.findViewById(R.id.rl_about);
		RelativeLayout friendUseRow = (RelativeLayout) view.findViewById(R.id.rl_frienduse);
		newBadge = (ImageView) view.findViewById(R.id.iv_app_new);
		// 是否显示邀请用户
		boolean bln = (Boolean) AppConfig.getInstance().getKeyByPropertyName(activity, "isShowFriendUse");
		if (bln) {
			view.findViewById(R.id.rl_frienduse).setVisibility(View.VISIBLE);
		}else {
			view.findViewById(R.id.rl_frienduse).setVisibility(View.GONE);
		}

		messageSwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
		wifiSwitch.setOnClickListener(this);
		fontSizeRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		friendUseRow.setOnClickListener(this);
		
		RelativeLayout gestureLockRow = (RelativeLayout)view.findViewById(R.id.rl_gesture_lock);
		gestureLockRow.setOnClickListener(this);
		gestureLockText = (TextView)view.findViewById(R.id.tv_gesture_lock_des);
		refreshSettings();
		// Runs on `TaskExecutor`, so the view is returned without waiting for the size.
		computeCacheSize();
	}
	
	@Override
	public void onResume() {
		checkForUpdate();
		// The flag is re-read on each resume, so a change made while this screen was away shows up
		// on return. It shows "已开启" when the flag is set and blank otherwise.
		boolean bln = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false);
		gestureLockText.setText(bln?"已开启":"");
		super.onResume();
	}

	private void refreshSettings() {
		updateItemBackgrounds(DortadexApp.themeEnabled);
		// Push is read from `AppPreferences`, while the other three flags come from
		// `SettingsStore`. `onClick` writes each key back to the same store it is read from here,
		// and all four default to true.
		boolean messagePush = AppPreferences.getInstance().getBooleanKey("dortadex_conf_message_push", true);
		boolean sound = this.settingsStore.getBooleanKey("dortadex_conf_message_sound", true);
		boolean vibrate = this.settingsStore.getBooleanKey("dortadex_conf_message_revibrate",true);
		boolean onlyWifi = this.settingsStore.getBooleanKey("dortadex_conf_loadimg_only_wifi", true);
		messageSwitch.setSelected(messagePush);
		soundSwitch.setSelected(sound);
		vibrateSwitch.setSelected(vibrate);
		wifiSwitch.setSelected(onlyWifi);
		
		if (messagePush) {
			soundRow.setVisibility(View.VISIBLE);
			vibrateRow.setVisibility(View.VISIBLE);
		}else {
			soundRow.setVisibility(View.GONE);
			vibrateRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passes the installed `PackageInfo` to the callback, so `onUpdate` can compare version codes.
	 * If the package lookup fails, it is only logged and the badge is left unchanged.
	 */
	private void checkForUpdate(){
		try {
			PackageManager manager = this.activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			UpdateManager.getUpdateManager().checkIsUpdate(info,new UpdateCheckCallback(this, info));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callbacks may call this from any thread; `runOnUiThread` makes sure the badge changes on the
	 * UI thread.
	 */
	void showNewVersionBadge(boolean hasNewVersion) {
		this.activity.runOnUiThread(new NewVersionBadgeRunnable(this, hasNewVersion));
	}

	@Override
	public void onClick(View v) {
		// Each toggle reads the stored value (default true), applies its negation and stores the
		// negation. For example, sound stored true leads to `setNoticeBySound(false)`, the switch
		// being deselected and false being stored.
		switch (v.getId()) {
		case R.id.cb_message_switch:
			boolean messagePush = AppPreferences.getInstance().getBooleanKey(
					"dortadex_conf_message_push", true);
			// Turning push off unregisters the push client and hides the sound and vibrate rows.
			// Turning it on registers with the app id and key from `AppConfig` and shows the rows.
			if (messagePush) {
				MiPushClient.unregisterPush(getActivity().getApplicationContext());
				soundRow.setVisibility(View.GONE);
				vibrateRow.setVisibility(View.GONE);
			} else {
				String appId = (String) AppConfig.getInstance().getKeyByPropertyName(getActivity(), "xiaoMiPushAppId");
				String appKey = (String) AppConfig.getInstance().getKeyByPropertyName(getActivity(), "xiaoMiPushAppKey");
				MiPushClient.registerPush(getActivity().getApplicationContext(), appId, appKey);
				soundRow.setVisibility(View.VISIBLE);
				vibrateRow.setVisibility(View.VISIBLE);
			}
			// Chat sound-and-vibrate notification follows the new push state.
			EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(!messagePush);
			messageSwitch.setSelected(!messagePush);
			AppPreferences.getInstance().setBooleanKey(
					"dortadex_conf_message_push", !messagePush);
			break;
		case R.id.cb_sound:
			boolean sound = this.settingsStore.getBooleanKey(
					"dortadex_conf_message_sound", true);
			EMChatManager.getInstance().getChatOptions().setNoticeBySound(!sound);
			soundSwitch.setSelected(!sound);
			this.settingsStore.setBooleanKey("dortadex_conf_message_sound", !sound);
			break;
		case R.id.cb_vibrate:
			boolean vibrate = this.settingsStore.getBooleanKey("dortadex_conf_message_revibrate", true);
			EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(!vibrate);
			vibrateSwitch.setSelected(!vibrate);
			this.settingsStore.setBooleanKey("dortadex_conf_message_revibrate", !vibrate);
			break;
		case R.id.cb_onlywifi:
			boolean onlyWifi = this.settingsStore.getBooleanKey("dortadex_conf_loadimg_only_wifi", true);
			// The host is notified while the old value is still stored, because the new value is
			// written afterwards.
			checkChangeNotify();
			wifiSwitch.setSelected(!onlyWifi);
			this.settingsStore.setBooleanKey("dortadex_conf_loadimg_only_wifi", !onlyWifi);
			break;
		case R.id.rl_clearcache: // 清空缓存
			clearCache();
			break;
		case R.id.rl_gesture_lock: // 设置手势密码
			Intent intent = new Intent(activity,GestureLockSafeSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_frienduse: // 分享功能
			String update_apk_url = (String)AppConfig.getInstance().getKeyByPropertyName(getActivity(), "update_apk_url");
			// The texts are built only on the first share, but `shareHelper` is recreated on every
			// click.
			if (shareTexts == null && shareContent == null) {
				shareTexts = new ArrayList<String>();
				shareContent = "基于大数据技术的互联网"+getResources().getString(R.string.app_name)+"<br />赶快下载体验吧！"+update_apk_url; 
				shareTexts.add(shareContent);
				shareTexts.add(Html.fromHtml(shareContent).toString());
				shareTexts.add(Html.fromHtml(shareContent).toString());
			}
			shareHelper = new ShareHelper(activity, "我发现了一个很有用的手机App@"+getResources().getString(R.string.app_name), update_apk_url,shareTexts, "", null);
			
			Intent intent2 = new Intent(activity,ShareActivity.class);
			startActivity(intent2);
			UiUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_check_verson_update:
			// While `initFlag` is set, a toast points the user to the notification bar for
			// download progress instead of starting another update check.
			if (DortadexApp.initFlag) {
				ToastUtils.toast(getActivity().getApplicationContext(), "可下拉 “顶部通知栏” 查看新版本的下载进度");
			}else {
				// Passes true to `checkAppUpdate`, unlike the check started from `onResume`.
				UpdateManager.getUpdateManager().checkAppUpdate(activity, true);
			}
			break;
		case R.id.rl_about:
			Intent intent3 = new Intent(activity,AboutActivity.class);
			startActivity(intent3);
			UiUtils.startAnimationRightToLeft(activity);
			break;
		case R.id.rl_title_bar_back:
			// 左移出动画
			this.activity.finish();
			UiUtils.startAnimationLeftToRight(this.activity);
			break;
		default:
			break;
		}
	}
	/**
	 * Runs off the UI thread; `ClearCacheRunnable` posts the size reset back itself.
	 */
	private void clearCache() {
		TaskExecutor.getInstance().execute(new ClearCacheRunnable(this));
	}

	private void computeCacheSize() {
		AppLog.e("start computeCacheSize");
		TaskExecutor.getInstance().execute(new CacheSizeTask(this));
	}

	/**
	 * The host activity must implement `SettingsListener`, or the cast throws.
	 */
	public void checkChangeNotify() {
		((SettingsListener) getActivity()).onCheckedChanged();
	}

	/**
	 * Both branches set the switch selectors. Only the non-theme branch sets the arrow
	 * backgrounds, and only the theme branch sets the badge background.
	 */
	private void updateItemBackgrounds(boolean themeEnabled) {
		if (themeEnabled) {
			messageSwitch.setBackgroundResource(R.drawable.selector_switch);
			soundSwitch.setBackgroundResource(R.drawable.selector_switch);
			vibrateSwitch.setBackgroundResource(R.drawable.selector_switch);
			wifiSwitch.setBackgroundResource(R.drawable.selector_switch);
			newBadge.setBackgroundResource(R.drawable.app_new);
		} else {
			fontSizeArrow.setBackgroundResource(R.drawable.arrow_inset);
			appUpdateArrow.setBackgroundResource(R.drawable.arrow_inset);
			aboutArrow.setBackgroundResource(R.drawable.arrow_inset);
			friendUseArrow.setBackgroundResource(R.drawable.arrow_inset);
			
			messageSwitch.setBackgroundResource(R.drawable.selector_switch);
			soundSwitch.setBackgroundResource(R.drawable.selector_switch);
			vibrateSwitch.setBackgroundResource(R.drawable.selector_switch);
			wifiSwitch.setBackgroundResource(R.drawable.selector_switch);
		}
	}



	@Override
	public void onDestroy() {
		// Drops the static reference to the helper, which was built with this activity.
		shareHelper = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



}
