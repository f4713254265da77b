/*
 * Builds the work-menu screen, whose entries open sign-in, reporting, report feedback, person
 * check, floating-population input and barcode scanning. onCreateView looks up each entry, routes
 * all their clicks to onClick, and sets which entries show through setModuleVisibility. It also
 * registers a receiver on the host activity. Visibility depends on the user's menu codes from
 * UserInfoManager and on boolean AppConfig properties; the divider lines and the grouping layout
 * are then hidden to match the entries left. The feedback count is refreshed on every onResume and
 * whenever a comment broadcast arrives.
 */
package dortadex.tyfu.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.core.AppConfig;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.ui.activity.CheckPersonActivity;
import dortadex.tyfu.android.ui.activity.FloatPopuInputActivity;
import dortadex.tyfu.android.ui.activity.MyReportActivity;
import dortadex.tyfu.android.ui.activity.ReportOptionsActivity;
import dortadex.tyfu.android.ui.activity.SignActivity;
import dortadex.tyfu.android.ui.base.BaseFragment;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.zbar.activity.CaptureActivity;
import dortadex.zhxf.android.R;

import java.util.ArrayList;

public class WorkFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	/** 签到布局 */
	private View signLayout;
	/** 上报布局 */
	private View reportLayout;
	/**
	 * Opens MyReportActivity; it is shown and hidden together with reportLayout.
	 */
	private View reportFeedbackLayout;
	/** 人员查验布局 */
	private View personCheckLayout;
	/**
	 * Opens FloatPopuInputActivity; it is shown only when both the config flag and the "humancof"
	 * menu allow it.
	 */
	private View floatPeopleLayout;
	/** 扫描布局 */
	private View scanBarLayout;
	/**
	 * Holds the report, person-check and floating-population entries, and is hidden only when all
	 * three are hidden.
	 */
	private View reportAndPeopleCheckLayout;
	/**
	 * Hidden when both the person-check and floating-population entries are hidden.
	 */
	private View reportFeedbackLine;
	/**
	 * Hidden whenever the floating-population entry is hidden.
	 */
	private View personCheckLine;
	TextView reportFeedbackNumberText;
	/**
	 * Starts empty and is filled in onActivityCreated from the stored "dortadex_account_id"
	 * preference, which falls back to an empty string when nothing is stored.
	 */
	String accountId = "";

	/**
	 * Set in onCreateView and cleared in onDestroyView after unregistering, so a non-null value
	 * means it is still registered with the activity.
	 */
	private PushMessageReceiver pushReceiver;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		accountId = AppPreferences.getInstance().getStringKey(
				"dortadex_account_id", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout parameters are not resolved against
		// container.
		rootView = inflater.inflate(R.layout.fragment_work, null);
		reportFeedbackNumberText = (TextView) rootView
				.findViewById(R.id.tv_report_feedback_number);
		reportAndPeopleCheckLayout = rootView
				.findViewById(R.id.ll_report_and_people_check);
		reportFeedbackLine = rootView.findViewById(R.id.view_line_report_feedback);
		personCheckLine =  rootView.findViewById(R.id.view_line_person_check);
		// These casts require each entry in fragment_work to be a RelativeLayout, even though the
		// fields only need View.
		signLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sign);
		signLayout.setOnClickListener(this);
		reportLayout = (RelativeLayout) rootView.findViewById(R.id.rl_report);
		reportLayout.setOnClickListener(this);
		reportFeedbackLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_report_feedback);
		reportFeedbackLayout.setOnClickListener(this);
		personCheckLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_person_check);
		personCheckLayout.setOnClickListener(this);
		floatPeopleLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_float_people);
		floatPeopleLayout.setOnClickListener(this);
		scanBarLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_scan_bar);
		scanBarLayout.setOnClickListener(this);

		// Must run after every lookup above, since it reads and changes the visibility of these
		// views.
		setModuleVisibility();
		// 监听收到新通知广播
		pushReceiver = new PushMessageReceiver();
		// Registered on the host activity, so onDestroyView must unregister it through the same
		// activity.
		getActivity().registerReceiver(pushReceiver,
				pushReceiver.getIntentFilter());
		return rootView;
	}

	@Override
	public void setModuleVisibility() {
		// Menu codes are matched by exact string: "attend" enables sign-in, "message" enables
		// report and feedback, and "humancof" enables the floating-population entry.
		ArrayList<String> menus = UserInfoManager.getInstance().getUserMenus();
		if (menus.contains("attend")) {
			signLayout.setVisibility(View.VISIBLE);
		} else {
			signLayout.setVisibility(View.GONE);
		}
		if (menus.contains("message")) {
			reportLayout.setVisibility(View.VISIBLE);
			reportFeedbackLayout.setVisibility(View.VISIBLE);
		} else {
			reportLayout.setVisibility(View.GONE);
			reportFeedbackLayout.setVisibility(View.GONE);
		}
		// The floating-population entry needs both the isShowFloatingPopulation property and the
		// "humancof" menu. Each cast needs its property to come back as a Boolean, because a null
		// would fail when unboxed.
		if ((Boolean)(AppConfig.getInstance().getKeyByPropertyName(getActivity(), "isShowFloatingPopulation"))){
			if (menus.contains("humancof")) {
				floatPeopleLayout.setVisibility(View.VISIBLE);
			} else {
				floatPeopleLayout.setVisibility(View.GONE);
			}
		}else{
			floatPeopleLayout.setVisibility(View.GONE);
		}
		// Person check and scan are only ever hidden here; when their property is true they keep
		// whatever visibility the layout gave them.
		if (!(Boolean)(AppConfig.getInstance().getKeyByPropertyName(getActivity(), "isShowPeopleCheck"))){
			personCheckLayout.setVisibility(View.GONE);
		}
		if (!(Boolean)(AppConfig.getInstance().getKeyByPropertyName(getActivity(), "isShowScan"))){
			scanBarLayout.setVisibility(View.GONE);
		}
		// These checks read the results of the steps above, so they must stay last, and they only
		// ever hide views. For example, with menus holding only "message" and isShowPeopleCheck
		// false, both divider lines are hidden, but the group stays because the report entry is
		// visible.
		if (floatPeopleLayout.getVisibility()==View.GONE) {
			personCheckLine.setVisibility(View.GONE);
		}
		if (personCheckLayout.getVisibility()==View.GONE&&floatPeopleLayout.getVisibility()==View.GONE) {
			reportFeedbackLine.setVisibility(View.GONE);
		}
		if (reportLayout.getVisibility()==View.GONE&&personCheckLayout.getVisibility()==View.GONE
				&&floatPeopleLayout.getVisibility()==View.GONE) {
			reportAndPeopleCheckLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Queues a RecordCountTask bound to this fragment on ThreadPoolManager; it is called from
	 * onResume and from each comment broadcast.
	 */
	private void refreshFeedbackCount() {
		ThreadPoolManager.getInstance().execute(new RecordCountTask(this));
	}

	/**
	 * Left empty, so switching modules changes nothing on this screen.
	 */
	@Override
	public void onSwithModle() {

	}

	@Override
	public void onClick(View v) {
		// getActivity returns null once the fragment is detached, so a late click logs an error
		// and launches nothing.
		FragmentActivity activity = getActivity();
		if (activity == null) {
			AppLog.e("fragment依附的Activity为null");
			return;
		}

		Intent intent;
		switch (v.getId()) {
		case R.id.rl_sign:
			intent = new Intent(activity, SignActivity.class);
			activity.startActivity(intent);
			break;

		case R.id.rl_report:
			intent = new Intent(activity, ReportOptionsActivity.class);
			// Started through the activity, so results for request codes 3 and 4 arrive in the
			// activity's onActivityResult, not in this fragment's.
			activity.startActivityForResult(intent, 3);
			break;

		case R.id.rl_report_feedback:
			intent = new Intent(activity, MyReportActivity.class);
			activity.startActivityForResult(intent, 4);
			break;
		case R.id.rl_person_check:
			intent = new Intent(activity, CheckPersonActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rl_float_people:
			intent = new Intent(activity, FloatPopuInputActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rl_scan_bar:
			intent = new Intent(activity, CaptureActivity.class);
			activity.startActivity(intent);
			break;

		default:
			break;
		}

		// Runs after every click that passes the null check, including ids that match no case.
		UiUtils.startAnimationRightToLeft(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here keeps the count current each time the screen returns to the foreground,
		// such as after MyReportActivity closes.
		refreshFeedbackCount();
	}

	@Override
	public void onDestroyView() {
		// Clearing the field after unregistering stops onDestroy from unregistering the same
		// receiver a second time.
		if (pushReceiver != null) {
			getActivity().unregisterReceiver(pushReceiver);
			pushReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Null when onCreateView never ran or onDestroyView already unregistered it, so there is
		// nothing to unregister.
		if (pushReceiver != null) {
			getActivity().unregisterReceiver(pushReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes the result up; this fragment acts on none of them.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reacts only to the comment action it registers for, and re-runs refreshFeedbackCount each
	 * time that action is broadcast.
	 */
	private class PushMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("dortadex.zhxf.android.comment".equals(intent
					.getAction())) {
				refreshFeedbackCount();// 更新信息反馈消息数
			}
		}

		/**
		 * Built fresh on each call, with that single action.
		 */
		public IntentFilter getIntentFilter() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("dortadex.zhxf.android.comment");
			return intentFilter;
		}
	}

}
