/*
 * User center screen. onCreateView fills the name, phone and avatar from AppPreferences, hides
 * menu rows that the user's menus or the app config do not allow, and sends each row click to an
 * activity. Each onResume and each onSwithModle call runs an update check; through
 * UpdateCheckListener and UpdateNoticeRunnable, the result shows or hides updateNoticeView on the
 * UI thread. The user-info row is opened for a result with request code 6, so the avatar is
 * reloaded when that screen returns RESULT_OK.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.core.AppConfig;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.ui.activity.FloatPopuRecordActivity;
import dortadex.tyfu.android.ui.activity.LocationHistroyActivity;
import dortadex.tyfu.android.ui.activity.NoticeCollectActivity;
import dortadex.tyfu.android.ui.activity.OfflineMapActivity;
import dortadex.tyfu.android.ui.activity.SettingActivity;
import dortadex.tyfu.android.ui.activity.UserInfoActivity;
import dortadex.tyfu.android.ui.base.BaseFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Stored in onAttach and used as the context for inflating, intents, image options and
	 * runOnUiThread; checkAppUpdate skips its work while this is still null.
	 */
	private Activity activity;

	private View settingView;
	private View collectView;
	private View historyView;
	private View floatPeopleView;
	private View userCenterView;

	private TextView userNameText;
	private TextView userPhoneText;
	private ImageView avatarView;
	/**
	 * Package-private so UpdateNoticeRunnable can change its visibility.
	 */
	ImageView updateNoticeView;
	private ImageView collectNoticeView;
	private ImageView settingIcon;
	private ImageView supportIcon;
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	@SuppressLint("CutPasteId")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// An existing rootView is reused; onDestroyView sets it to null, so the view is inflated
		// again after it has been destroyed. The lookups below run on every call either way.
		if (rootView == null) {
			rootView = View.inflate(activity, R.layout.fragment_user_center,
					null);
		}
		LinearLayout ll_status = (LinearLayout) rootView
				.findViewById(R.id.ll_status);
		// The status row is shown only when DortadexApp.serviceFlag is true.
		if (!DortadexApp.serviceFlag) {
			ll_status.setVisibility(View.GONE);
		}
		settingView = rootView.findViewById(R.id.rl_setting);
		collectView = rootView.findViewById(R.id.rl_collect);
		historyView = rootView.findViewById(R.id.rl_historylocation);
		floatPeopleView = rootView.findViewById(R.id.rl_float_people);
		userCenterView = rootView.findViewById(R.id.user_center);
		userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
		userPhoneText = (TextView) rootView.findViewById(R.id.tv_user_phone);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_user_avatar);
		updateNoticeView = (ImageView) rootView.findViewById(R.id.update_notice);
		collectNoticeView = (ImageView) rootView.findViewById(R.id.iv_collect_notice);
		settingIcon = (ImageView) rootView.findViewById(R.id.iv_setting);
		supportIcon = (ImageView) rootView.findViewById(R.id.support_icon);
		rootView.findViewById(R.id.user_center).setOnClickListener(this);
		settingView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		historyView.setOnClickListener(this);
		floatPeopleView.setOnClickListener(this);
		userCenterView.setOnClickListener(this);
		rootView.findViewById(R.id.rl_offline_map).setOnClickListener(this);
		// A missing preference gives an empty name or phone text.
		userNameText.setText(AppPreferences.getInstance().getStringKey(
				"dortadex_key_real_name", ""));
		userPhoneText.setText(AppPreferences.getInstance().getStringKey(
				"dortadex_conf_current_phonenumber", ""));
		loadAvatar();
		setModuleVisibility();
		return rootView;
	}

	@Override
	public void setModuleVisibility() {
		// Relies on the row views found in onCreateView, so it can only run after them. Menu codes
		// control the rows: "movementtrack" for history, "notice" for collect, and "humancof" for
		// floating people. The floating-people row also needs the config flag
		// isShowFloatingPopulation to be true.
		ArrayList<String> userMenus = UserInfoManager.getInstance()
				.getUserMenus();
		if (userMenus.contains("movementtrack")) {
			historyView.setVisibility(View.VISIBLE);
		} else {
			historyView.setVisibility(View.GONE);
		}
		if (userMenus.contains("notice")) {
			collectView.setVisibility(View.VISIBLE);
		} else {
			collectView.setVisibility(View.GONE);
		}
		boolean isShowFloatingPopulation = (Boolean) AppConfig.getInstance()
				.getKeyByPropertyName(getActivity(),
						"isShowFloatingPopulation");
		if (isShowFloatingPopulation) {
			if (userMenus.contains("humancof")) {
				floatPeopleView.setVisibility(View.VISIBLE);
			} else {
				floatPeopleView.setVisibility(View.GONE);
			}
		} else {
			floatPeopleView.setVisibility(View.GONE);
		}
	}

	private void loadAvatar() {
		String avatarpath = AppPreferences.getInstance().getStringKey(
				"head_path", "");
		// The stored head_path is turned into an absolute URL and shown with the rounded-rectangle
		// avatar options.
		ImageLoader.getInstance().displayImage(
				AppConstants.getAbsoluteUrl(avatarpath), avatarView,
				ImageLoaderHelper.getOptionsRoundRectUserAvatar(activity));
	}

	@Override
	public void onResume() {
		// The update check runs on every resume, before the base class's onResume.
		checkAppUpdate();
		super.onResume();
	}

	private void checkAppUpdate() {
		try {
			// Before onAttach the activity is null and the check is skipped; a missing package
			// entry is only printed.
			if (activity != null) {
				final PackageInfo packageInfo = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0);
				UpdateManager.getUpdateManager().checkIsUpdate(packageInfo,
						new UpdateCheckListener(this, packageInfo));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	final void showUpdateNotice(boolean needUpdate) {
		// Posts the badge change to the UI thread, whatever thread calls this.
		activity.runOnUiThread(new UpdateNoticeRunnable(this, needUpdate));
	}

	@Override
	public void onClick(View v) {
		AppLog.w("v.getId()=" + v.getId());
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_setting:
			intent.setClass(activity, SettingActivity.class);
			break;
		case R.id.rl_collect:
			intent.setClass(activity, NoticeCollectActivity.class);
			break;
		case R.id.rl_historylocation:
			intent.setClass(activity, LocationHistroyActivity.class);
			break;
		case R.id.user_center:
			intent.setClass(activity, UserInfoActivity.class);
			break;
		case R.id.rl_offline_map:
			intent.setClass(activity, OfflineMapActivity.class);
			break;
		case R.id.rl_float_people:
			intent.setClass(activity, FloatPopuRecordActivity.class);
			break;
		default:
			break;
		}
		// Only the user-info row is opened for a result; request code 6 matches the case in
		// onActivityResult.
		if (v.getId() == R.id.user_center)
			startActivityForResult(intent, 6);
		else
			startActivity(intent);
		UiUtils.startAnimationRightToLeft(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored; for request code 6 the avatar is read again
		// from the head_path preference.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 6:
				loadAvatar();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears backgrounds and drops references to the destroyed views; setting rootView to null
		// makes the next onCreateView inflate a new layout.
		userCenterView.setBackgroundResource(0);
		userCenterView = null;
		avatarView.setBackgroundResource(0);
		avatarView = null;
		collectNoticeView.setBackgroundResource(0);
		collectNoticeView = null;
		supportIcon.setBackgroundResource(0);
		supportIcon = null;
		settingIcon.setBackgroundResource(0);
		settingIcon = null;
		rootView = null;
		System.gc();
	}

	@Override
	public void onSwithModle() {
		checkAppUpdate();
	}
}
