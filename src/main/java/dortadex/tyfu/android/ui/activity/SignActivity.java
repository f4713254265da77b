/*
 * Runs the attendance screen, where the user signs in and out for the day and views their records.
 * onCreate binds the views, requests today's records as task 241 and starts location updates. A
 * tap on sign-in or sign-out sends the last known location as task 247 or 248, but only once
 * onLocationSuccess has stored a fix. Server replies come back through onCompleted or onError.
 * These parse JSON into beans, feed the shared AttendanceAdapter, set which buttons are enabled,
 * refresh the worked-time text and switch between the list and the empty image.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.adapter.AttendanceAdapter;
import dortadex.tyfu.android.bean.SignApplyBean;
import dortadex.tyfu.android.bean.SignBean;
import dortadex.tyfu.android.bean.SignInnerBean;
import dortadex.tyfu.android.bean.SignResponseBean;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationClient;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.CalendarDate;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.CalendarCard;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;

/**
 * 考勤签到界面
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, TaskListener,
		LocationClient.LocationListener {
	private static final String LOCATING_HINT = "正在定位请稍候...";
	/**
	 * Request code for ApplyActivity; onActivityResult reloads the records only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int REQUEST_APPLY = 1;// 申请签到
	protected boolean loaded;

	private LinearLayout calendarPanel;
	TextView calendarTitle;
	private TextView currentDateText;// 当前日期
	private TextView workTimeText;// 工作时间
	Button startButton;// 签到按钮
	Button endButton;// 签退按钮
	private ListView applyList;// 申请列表
	private ImageView emptyView;// 空列表view
	private View clockLayout;// 定时提醒layout
	CalendarCard calendarCard;// 日历

	private LocationClient locationHelper;
	private AttendanceAdapter adapter;

	/**
	 * Set when a sign button is tapped before any fix has arrived; the next onLocationSuccess
	 * clears it and confirms with a toast.
	 */
	private boolean awaitingLocation;// 是否正在获取定位
	/**
	 * Latest fix from LocationClient, null until the first success; both sign buttons refuse to
	 * send while it is null.
	 */
	private LocationBean location;// 定位信息
	private Date selectedDate;// 选中的日期

	String queryDate = "";// 最近查询的日期
	/**
	 * Formatted once in onCreate; a 241 request whose content contains it is treated as being
	 * about today, which is the only case where the sign buttons change.
	 */
	String todayString;// 今天的日期字符串
	boolean firstLoad = true;
	/**
	 * Set only from today's 241 replies; onError reads it so that a failed reload does not
	 * re-enable sign-in for a user who has already signed in.
	 */
	private boolean signedIn;// 是否已签到

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_sign);
		cancelNotifications();
		adjustDisplayDensity();

		// Reloads after ApplyActivity returns are made for this date.
		selectedDate = new Date();
		// currentDateText is only non-null because cancelNotifications has just bound it.
		currentDateText.setText(DateTimeUtils.format("MM/dd", selectedDate));
		todayString = DateTimeUtils.formatDate(selectedDate);

		// Posting with a delay moves SetSelectedDateTask onto the view's message queue, so it runs
		// after onCreate returns.
		calendarCard.postDelayed(new SetSelectedDateTask(this), 10);
		// Today's records load first, while firstLoad is set and queryDate is still empty.
		RequestManager.getInstance().getSignMessage(this, 241, todayString);

		locationHelper = new LocationClient();
		// A failure to start is only printed, so location stays null and every sign tap keeps
		// showing the waiting toast.
		try {
			locationHelper.startLocation(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite its name, this binds every view field and hides the reminder row; it must run before
	 * adjustDisplayDensity, which dereferences startButton, endButton and clockLayout.
	 */
	private void cancelNotifications() {
		applyList = (ListView) findViewById(R.id.lv_sign_apply);
		emptyView = (ImageView) findViewById(R.id.iv_empty_sign);
		calendarPanel = (LinearLayout) findViewById(R.id.ll_calendar);
		calendarCard = (CalendarCard) findViewById(R.id.calendar_card);

		calendarTitle = (TextView) findViewById(R.id.tv_calendar_title);
		currentDateText = (TextView) findViewById(R.id.tv_current_date);
		workTimeText = (TextView) findViewById(R.id.tv_worktime);
		clockLayout = findViewById(R.id.ll_sign_clock);

		startButton = (Button) findViewById(R.id.btn_start_sign);
		endButton = (Button) findViewById(R.id.btn_end_sign);
		clockLayout.setVisibility(View.GONE);
	}

	/**
	 * Routes all taps on the title back, sign buttons, reminder row, calendar, apply and month
	 * controls to onClick, and routes calendar cell taps to CalendarChangeListener.
	 */
	private void adjustDisplayDensity() {
		findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		clockLayout.setOnClickListener(this);

		findViewById(R.id.ll_sign_calendr).setOnClickListener(this);
		findViewById(R.id.ll_sign_apply).setOnClickListener(this);
		findViewById(R.id.rl_last_month).setOnClickListener(this);
		findViewById(R.id.rl_next_month).setOnClickListener(this);
		findViewById(R.id.rl_close_calendar).setOnClickListener(this);

		calendarCard.setClickCellListener(new CalendarChangeListener(this));

	}

	@Override
	public void onCompleted(RequestTask requestTask, Object bundle) {
		// The reply is handled by task ID: 247 is sign-in, 248 is sign-out and 241 is a record
		// query.
		int taskID = requestTask.getTaskID();
		try {
			AppLog.w("DortadexApp", "——onCompleted = " + bundle.toString() + " "
					+ getClass().getName());
			if (taskID == 247 || taskID == 248) {
				SignResponseBean signSchedule = JSON.parseObject(bundle.toString())
						.getJSONObject("Body").getObject("Response", SignResponseBean.class);
				ArrayList<SignBean> signDetail = signSchedule.getAttend();
				if (signDetail != null && signDetail.size() > 0) {
					SignBean signBean = signDetail.get(0);
					// If either server time is set but does not begin with the device's current
					// date string, the clocks disagree. The method then warns and returns early,
					// so the adapter is not updated and the end button stays disabled, but the
					// finally block still toggles the list.
					String today = new CalendarDate().toString();
					if (!TextUtils.isEmpty(signBean.getSign_begin_time())
							&& !signBean.getSign_begin_time().startsWith(today)) {
						ToastUtils.toast(currentActivity, "手机系统时间和服务器时间不同,请纠正");
						return;
					}
					if (!TextUtils.isEmpty(signBean.getSign_end_time())
							&& !signBean.getSign_end_time().startsWith(today)) {
						ToastUtils.toast(currentActivity, "手机系统时间和服务器时间不同,请纠正");
						return;
					}

					updateWorkTime(signDetail.get(0));
				}

				// Created with an empty SignApplyBean when a sign reply arrives before any 241
				// reply.
				if (adapter == null) {
					adapter = new AttendanceAdapter(this, new SignApplyBean());
					applyList.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged(signSchedule);
				// Only sign-out re-enables its button; after a successful sign-in the start button
				// stays disabled.
				if (taskID == 248) {
					endButton.setEnabled(true);
				}
			} else if (taskID == 241) {
				// Query replies use the lower-case keys body and params, unlike the Body and
				// Response keys of sign replies.
				SignApplyBean apply = JSON.parseObject(bundle.toString()).getJSONObject("body")
						.getObject("params", SignApplyBean.class);
				if (adapter == null) {
					adapter = new AttendanceAdapter(this, apply);
					applyList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(apply);
				}

				// Replies for another calendar date refresh the list but leave the buttons alone.
				if (requestTask.getContent().contains(todayString)) {
					SignInnerBean signDetail = apply.getAttend();
					// A missing attend object and an empty begin time both mean not yet signed in.
					if (signDetail == null) {// 未签到
						signedIn = false;
						startButton.setEnabled(true);
					} else if (TextUtils.isEmpty(signDetail.getSign_begin_time())) {// 未签到
						signedIn = false;
						startButton.setEnabled(true);
					} else {
						signedIn = true;
						updateWorkTime(signDetail);// 更新工作时长
					}
				}
				firstLoad = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		} finally {
			// The list is shown when the adapter has rows; otherwise the empty image is shown in
			// its place.
			if (adapter != null && !adapter.isEmpty()) {
				applyList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				applyList.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新工作时长
	 */
	private void updateWorkTime(SignInnerBean signDetail) {
		// Computes hours and minutes from sign-in to sign-out, or to now if there is no sign-out
		// yet. Nothing changes when the begin time is empty or fails to parse.
		Date endTime = null, startTime = null;

		String signStartTime = signDetail.getSign_begin_time();
		if (!TextUtils.isEmpty(signStartTime)) {
			startTime = DateTimeUtils.parseDateTime(signStartTime);
			String signEndTime = signDetail.getSign_end_time();
			if (!TextUtils.isEmpty(signEndTime)) {
				endTime = DateTimeUtils.parseDateTime(signEndTime);
			}
		}

		if (startTime != null) {
			long current = System.currentTimeMillis();
			long endtime;
			if (endTime != null) {
				endtime = endTime.getTime();
			} else {
				endtime = current;
			}
			long diff = endtime - startTime.getTime();
			// Example: 08:05 to 17:30 gives a diff of 9h25m, so hour is 9 and the remainder gives
			// minute 25.
			long hour = diff / (1000 * 60 * 60);
			diff = diff % (1000 * 60 * 60);
			long minute = diff / (1000 * 60);
			// Values up to 9 get a leading zero, so that example shows 09小时25分; seconds are
			// dropped.
			workTimeText.setText((hour > 9 ? hour : "0" + hour) + "小时"
					+ (minute > 9 ? minute : "0" + minute) + "分");
		}
	}

	@Override
	public void onError(RequestTask requestTask, Exception e) {
		AppLog.e("onError:" + e);
		int taskID = requestTask.getTaskID();
		// Each branch re-enables the button that was disabled when its request was sent.
		if (taskID == 247) {
			startButton.setEnabled(true);
			showToast("网络异常，签到失败");
		} else if (taskID == 248) {
			endButton.setEnabled(true);
			showToast("网络异常，签退失败");
		} else if (taskID == 241) {
			// A failed reload of today re-enables sign-in only if no earlier reply showed the user
			// signed in.
			if (requestTask.getContent().contains(todayString)) {
				if (!signedIn) {
					startButton.setEnabled(true);
				}
			}
			firstLoad = false;
			showNetworkError();
		}

		// This is the same list-or-empty toggle as the finally block in onCompleted.
		if (adapter != null && !adapter.isEmpty()) {
			applyList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			// 显示空view
			applyList.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_title_bar_back :
				finish();
				break;
			case R.id.ll_sign_clock :
				intent = new Intent(this, SignRemindActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_sign_calendr :
				calendarPanel.setVisibility(View.VISIBLE);
				// Opening the calendar reloads the last queried date when it is set and is not
				// today; both buttons are disabled because signing applies only to today.
				if (!TextUtils.isEmpty(queryDate) && !todayString.equals(queryDate)) {
					startButton.setEnabled(false);
					endButton.setEnabled(false);
					RequestManager.getInstance().getSignMessage(this, 241, queryDate);
				}
				break;
			case R.id.ll_sign_apply :
				intent = new Intent(this, ApplyActivity.class);
				startActivityForResult(intent, REQUEST_APPLY);
				break;
			case R.id.rl_last_month :
				calendarCard.slideToLeft();
				break;
			case R.id.rl_next_month :
				calendarCard.slideToRight();
				break;
			case R.id.rl_close_calendar :
				calendarPanel.setVisibility(View.GONE);
				// Closing the calendar reloads today unless today was the last query; start stays
				// disabled until the 241 reply re-enables it.
				if (!todayString.equals(queryDate)) {
					startButton.setEnabled(false);
					endButton.setEnabled(true);
					RequestManager.getInstance().getSignMessage(this, 241,
							todayString);
				}
				break;
			case R.id.btn_start_sign :
				// Without a fix, the tap only records that the user is waiting; the user must tap
				// again after the 定位成功 toast.
				if (location == null) {
					showToast("正在定位请稍候...");
					awaitingLocation = true;
				} else {
					// Disabled to block repeat submits until onError or the reply restores it; the
					// second argument, 0 here and 1 for sign-out, selects the sign type.
					startButton.setEnabled(false);
					RequestManager.getInstance().sendSignLocation(this, 247,
							"0", location.getAddress(), String.valueOf(location.getLongitude()),
							String.valueOf(location.getLatitude()));
				}
				break;
			case R.id.btn_end_sign :
				if (location == null) {
					showToast("正在定位请稍候...");
					awaitingLocation = true;
				} else {
					endButton.setEnabled(false);
					RequestManager.getInstance().sendSignLocation(this, 248, "1",
							location.getAddress(), String.valueOf(location.getLongitude()),
							String.valueOf(location.getLatitude()));
				}
				break;
			default :
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 有修改则刷新状态
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_APPLY) {
			RequestManager.getInstance().getSignMessage(this, 241,
					DateTimeUtils.formatDate(selectedDate));
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the activity is torn down.
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean onLocationSuccess(LocationBean location) {
		// Every fix overwrites the stored one, so a later tap sends the newest location.
		this.location = location;
		if (awaitingLocation) {
			awaitingLocation = false;
			showToast("定位成功");
		}
		return false;
	}

	@Override
	public boolean onLocationFailed() {
		return true;
	}

}
