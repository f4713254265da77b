/*
 * Leave request form: the user picks a type through SelectItemActivity, start and end times
 * through a shared date-time picker dialog, and a reason through ApplyReasonActivity, with the
 * picks coming back through onActivityResult. Submitting validates the fields, sends the request
 * as task 243 through RequestManager and shows a non-cancelable progress dialog. The reply arrives
 * in onCompleted or onError, which either finish with RESULT_OK or reset the submitting flag so
 * the user can retry.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.tyfu.android.view.PickerDateTimeLayout;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 请假申请
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener, TaskListener {
	/**
	 * Request codes that let onActivityResult tell the reason screen's reply from the type
	 * picker's.
	 */
	public static final int REQUEST_LEAVE_REASON = 0x01;
	public static final int REQUEST_LEAVE_TYPE = 0x02;
	/**
	 * A type's position in this list gives its code, and the same list is passed to the type
	 * picker as its choices.
	 */
	private ArrayList<String> leaveTypes = new LeaveTypeList(this);
	private TextView leaveTypeView;
	private EditText startTimeEdit;
	private EditText endTimeEdit;

	private TextView reasonView;
	private String endTime;
	private String startTime;
	private String reason;
	/**
	 * True from sending until a failed reply; blocks a second submit while a request is in flight.
	 */
	private boolean submitting;
	private LoadingDialog progressDialog;
	private String leaveType;
	/**
	 * Set only while the submit branch of onClick runs.
	 */
	private boolean busy;
	/**
	 * One-based position of the chosen type as a string, or empty when the shown text matches no
	 * entry.
	 */
	private String leaveTypeCode;
	/**
	 * 时间选择对话框
	 */
	private ConfirmDialog pickerDialog;
	/**
	 * 时间选择布局
	 */
	PickerDateTimeLayout pickerLayout;
	/**
	 * 时间显示格式
	 */
	DateFormat dateFormat;
	protected Date selectedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_apply);
		// Only binds views and click listeners; every field starts empty.
		cancelNotifications();
	}

	private void cancelNotifications() {
		findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
		leaveTypeView = (TextView) findViewById(R.id.stv_leave_type);
		leaveTypeView.setOnClickListener(this);
		startTimeEdit = ((EditText) findViewById(R.id.et_start_time));
		startTimeEdit.setOnClickListener(this);
		endTimeEdit = ((EditText) findViewById(R.id.et_end_time));
		endTimeEdit.setOnClickListener(this);
		reasonView = ((TextView) findViewById(R.id.tv_leave_shiyou));
		reasonView.setOnClickListener(this);
	}
	// 关闭进度对话框
	private void adjustDisplayDensity() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCompleted(RequestTask task, Object data) {
		// Only task 243 is handled; other IDs do nothing beyond the dialog dismissal in finally.
		int taskID = task.getTaskID();
		try {
			AppLog.e("DortadexApp", "——onCompleted = " + data.toString() + " " + getClass().getName());
			switch (taskID) {
			case 243: // 请假申请
				// {"Body":{"Response":{"result":"success"}}}
				JSONObject jsonObj = JSON.parseObject(data.toString());
				JSONObject bodyObj = jsonObj.getJSONObject("Body");
				JSONObject responseObj = bodyObj.getJSONObject("Response");
				String result = responseObj.getString("result");
				// Only the exact string "success" counts; any other result keeps the form open for
				// another attempt.
				if (result.equals("success")) {
					adjustDisplayDensity();
					setResult(RESULT_OK);
					finish();
				} else {
					submitting = false;
					adjustDisplayDensity();
					showToast("申请提交失败");
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
			submitting = false;
			showToast("申请提交失败");
		} finally {
			// Dismisses again on every path, which is harmless because dismissal first checks
			// isShowing.
			adjustDisplayDensity();
		}
	}

	@Override
	public void onError(RequestTask task, Exception e) {
		// A network failure resets the flag so the same form can be sent again.
		submitting = false;
		adjustDisplayDensity();
		showToast("网络异常,提交申请失败");
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:// 提交申请
			if (!busy && !submitting) {
				busy = true;
				// The lookup uses the displayed text, so the type shown after the picker returns
				// maps back to its code; the third entry in the list gives code "3".
				leaveType = leaveTypeView.getText().toString();
				leaveTypeCode = "";
				int index = leaveTypes.indexOf(leaveType);
				if (index != -1) {
					leaveTypeCode = String.valueOf(index + 1);
				}
				endTime = endTimeEdit.getText().toString();
				startTime = startTimeEdit.getText().toString();
				// reason is set only from the reason screen's reply, not read from the text view,
				// so it stays null until that screen returns.
				if (!TextUtils.isEmpty(leaveTypeCode) && !TextUtils.isEmpty(startTime)
						&& !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(reason)) {
					// Times are compared as text, which matches time order for the fixed-width
					// yyyy-MM-dd HH:mm pattern the picker parses them with; 09:30 then 18:00 on
					// one day passes, and equal times are accepted.
					if (endTime.compareTo(startTime) >= 0) {
						submitting = true;
						RequestManager.getInstance().sendLeaveApply(this,
								243, leaveTypeCode, reason, startTime,
								endTime);
						// Created once and reused for later submissions; non-cancelable so Back
						// cannot hide it while the request runs.
						if (progressDialog == null) {
							progressDialog = UiUtils.getProgressDialog(currentActivity,
									"正在提交申请,请稍候...");
							progressDialog.setCancelable(false);
						}
						progressDialog.show();
					} else {
						showToast("初始时间大于结束时间");
					}
				} else {
					showToast("请补全信息");
				}
				// Cleared on every path through the branch, while submitting stays set until a
				// reply arrives.
				busy = false;
			}
			break;
		case R.id.stv_leave_type:// 申请类别选择
			Intent typeSelectIntent = new Intent(this, SelectItemActivity.class);
			typeSelectIntent.putExtra("title", "选择申请类别");
			typeSelectIntent.putExtra("allType", "全部申请类别");
			// The current choice is passed only when one is shown.
			if (!leaveTypeView.getText().toString().equals("")) {
				typeSelectIntent.putExtra("selectItem", leaveTypeView.getText().toString());
			}
			typeSelectIntent.putExtra("selectType", "已选申请类别");
			typeSelectIntent.putExtra("code", 2);
			typeSelectIntent.putStringArrayListExtra("List", leaveTypes);
			startActivityForResult(typeSelectIntent, REQUEST_LEAVE_TYPE);
			break;
		case R.id.et_start_time:// 开始时间
			showDateTimePicker(startTimeEdit);
			break;
		case R.id.et_end_time:// 结束时间
			showDateTimePicker(endTimeEdit);
			break;
		case R.id.tv_leave_shiyou:// 请假事由编辑
			Intent intent = new Intent(this, ApplyReasonActivity.class);
			intent.putExtra("leave_reason", reasonView.getText().toString());
			startActivityForResult(intent, REQUEST_LEAVE_REASON);
			break;
		case R.id.rl_title_bar_back:// 返回上一页 
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null reply, as when the reason screen is left by its back button, keeps the current
		// values; resultCode is not checked.
		if (data != null)
			switch (requestCode) {
			case REQUEST_LEAVE_REASON://请假原因
				// Stores the reason in the field that submit validation reads.
				reason = data.getStringExtra("leave_reason");
				reasonView.setText(reason);
				break;
			case REQUEST_LEAVE_TYPE://选择请假类型
				String superLevelType = data.getStringExtra("selected");
				leaveTypeView.setText(superLevelType);
				break;
			default:
				break;
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	/**
	 * 展示日期时间选取器
	 */
	private void showDateTimePicker(EditText time) {
		// The dialog, layout and format are built on first use and then shared by both time
		// fields.
		if (pickerDialog == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			pickerLayout = new PickerDateTimeLayout(currentActivity);
			pickerDialog = new ConfirmDialog(currentActivity);
			pickerDialog.setContentView(pickerLayout);
			pickerDialog.setBtnCancel("取消", null);
		}
		// init time
		Calendar calendar = Calendar.getInstance();
		// Starts the picker at the field's time when it parses, otherwise at the current time.
		if (!TextUtils.isEmpty(time.getText().toString()))
			try {
				calendar.setTime(this.dateFormat.parse(time.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		pickerLayout.setDateTime(calendar);
		// The confirm callback is replaced on each show so it writes into the field that was
		// tapped.
		pickerDialog.setBtnConfirm("确定", new ApplyDateCallback(this, time));
		pickerDialog.show();
	}
}
