/*
 * Shared screen for writing a report, where subclasses supply the record through getReport and
 * extra setup through initExtra. Setup opens a draft passed in the intent, or else binds the
 * location service, whose callback fills the address label. Level and type come back from picker
 * activities through onActivityResult. On submit the form is validated and copied into the record
 * by populateReport. The record is then updated in the database for a draft, or passed to
 * MyReportActivity for a new report. Back leaves directly, cleans up draft files or asks whether
 * to save. Helper listener classes in this package read and write the package-private fields.
 */
package dortadex.tyfu.android.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.database.dao.ReportDao;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.huanxin.views.InputControlEditText;
import dortadex.tyfu.android.huanxin.views.ViewShaker;
import dortadex.tyfu.android.service.LocationBean;
import dortadex.tyfu.android.service.LocationService;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.ui.activity.MyReportActivity;
import dortadex.tyfu.android.ui.activity.ReportChooseMsgTypeActivity;
import dortadex.tyfu.android.ui.activity.ReportLevelActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseReportReleaseActivity extends BaseSubActivity implements View.OnClickListener {

	/** 正在定位 */
	private static final String LOCATING_TEXT = "正在定位...";

	/**
	 * Level values start at 1; the shown label is AppConstants.PRIORITY_LABELS[level - 1].
	 */
	protected static final int LEVEL_LOW = 1;

	protected static final int LEVEL_MEDIUM = 2;

	protected static final int LEVEL_HIGH = 3;
	/** 定位失败 */
	private static final String LOCATE_FAILED_TEXT = "定位失败";

	/**
	 * Request codes that tell the level and type picker results apart in onActivityResult.
	 */
	private static final int REQUEST_CODE_LEVEL = 4;

	private static final int REQUEST_CODE_TYPE = 5;

	private static final int NO_INDEX = 0;

	private static final int DEFAULT_LEVEL = LEVEL_LOW;
	/** 上报文本域输入最大限制 */
	private static final int MAX_INPUT_LENGTH = 300;
	/** 上报地址域输入最大限制 */
	private static final int MAX_LOCATION_LENGTH = 32;

	/** 位置编辑是否被使用 */
	boolean isLocationEdited;

	protected InputControlEditText contentEdit;
	/** 上报内容输入长度 */
	TextView inputLengthText;
	/** 上报地址显示 */
	protected TextView locationText;

	private View levelLayout;
	/** 上报间警情种类 */
	private View typeLayout;
	/** 上报等级显示 */
	protected TextView levelText;

	/** 上报间警情种类 */
	protected TextView typeText;

	/**
	 * Clamped to 1..3 only when written to the record; see populateReport.
	 */
	private int reportLevel = DEFAULT_LEVEL;

	/**
	 * -1 means no type chosen, and is also the fallback when the type picker result has no index.
	 */
	private int reportTypeIndex = -1;

	private String reportTypeValue = "";

	/** 定位服务 */
	LocationService locationService;

	private ServiceConnection locationConnection;

	/**
	 * Latest fix from the location service; null until the service or the fetch button reports
	 * one.
	 */
	protected LocationBean currentLocation;

	public Dialog dialog;
	/** 是否编辑草稿箱的上报 */
	protected boolean isEditingDraft;

	/**
	 * Not set here; handleBack calls contains on it when leaving an image draft, so it must be
	 * non-null there.
	 */
	protected ArrayList<String> uploadedPaths;

	/**
	 * Set only by showReport from the intent's draft; submit and back work on the record from
	 * getReport instead.
	 */
	public MessageRecord report;

	@Override
	protected int cancelNotifications() {
		// Layout id that BaseSubActivity.onCreate passes to setContentView.
		return R.layout.activity_report_release;
	}

	@Override
	protected void adjustDisplayDensity() {
		// Called from BaseSubActivity.onCreate after the layout is set: binds views and listeners,
		// then loads a draft or starts locating.
		contentEdit = (InputControlEditText) findViewById(R.id.et_huanxin);
		
		inputLengthText = (TextView) findViewById(R.id.tv_input_length);
		inputLengthText.setText("0/" + MAX_INPUT_LENGTH + " 字");
		locationText = (TextView) findViewById(R.id.tv_location);
		levelLayout = findViewById(R.id.rl_report_level);
		typeLayout = findViewById(R.id.rl_report_type);
		levelText = (TextView) findViewById(R.id.tv_report_level);
		typeText = (TextView) findViewById(R.id.tv_report_type);
		// If the setting lookup throws, the type row keeps the visibility given by the layout.
		try {
			if (UserInfoManager.getInstance().isShowReportType()) {
				typeLayout.setVisibility(View.VISIBLE);
			} else {
				typeLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentEdit.setOnMaxInputListener(MAX_INPUT_LENGTH, new OverflowHintListener(this));

		contentEdit.setOnGetInputLengthListener(new InputLengthListener(this));

		contentEdit.setOnTouchListener(new KeyboardTouchListener(this));

		locationText.setOnClickListener(this);
		locationText.setOnLongClickListener(new LocationLongClickListener(this));
		levelLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		// DEFAULT_LEVEL 1 shows PRIORITY_LABELS[0].
		levelText.setText(AppConstants.PRIORITY_LABELS[reportLevel - 1]);
		typeText.setText("");
		// Views and listeners must exist before showReport fills them, and initExtra runs last, so
		// subclasses see any loaded draft.
		initFromIntent();
		initExtra();
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		// A record stored under the MessageRecord simple name marks draft editing.
		if (intent != null) {
			MessageRecord report = (MessageRecord) intent.getSerializableExtra(MessageRecord.class.getSimpleName());
			if (report != null) {
				isEditingDraft = true;
				showReport(report);
			}
		}
		// Drafts keep their saved address, so the service is bound only for new reports.
		if (!isEditingDraft) {
			bindLocationService();
		}
	}

	private void bindLocationService() {
		Intent service = new Intent(currentActivity, RecordLocationService.class);
		locationConnection = new LocationServiceConnection(this);
		// BIND_AUTO_CREATE starts the service if needed; the address arrives later in
		// LocationServiceConnection.onServiceConnected.
		bindService(service, locationConnection, BIND_AUTO_CREATE);
	}

	protected void showReport(MessageRecord report) {
		this.report = report;
		((TextView) findViewById(R.id.title_center)).setText("编辑上报草稿");
		((TextView) findViewById(R.id.title_right)).setText("保存");
		contentEdit.setText(report.getContent());
		contentEdit.setSelection(contentEdit.getText().length());
		locationText.setText(report.getAddress());
		reportLevel = report.getLevel();
		// Same indexing as elsewhere: a saved level 2 reads PRIORITY_LABELS[1].
		levelText.setText(AppConstants.PRIORITY_LABELS[reportLevel - 1]);
		reportTypeIndex = report.getReportTypeIndex();
		reportTypeValue = report.getReportTypeValue();
		typeText.setText(reportTypeValue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location:
			// A short tap only hints; the long press handled by LocationLongClickListener opens
			// the editor.
			showToast("长按可编辑");
			break;
		case R.id.rl_report_level:
			Intent intent = new Intent(this, ReportLevelActivity.class);
			// The current choice is passed so the picker can show it as selected.
			intent.putExtra("report_level", reportLevel);
			startActivityForResult(intent, REQUEST_CODE_LEVEL);
			break;
		case R.id.rl_report_type:
			Intent intent2 = new Intent(this, ReportChooseMsgTypeActivity.class);
			intent2.putExtra("title", "选择类别");
			intent2.putExtra("EXTRA_KEY_SELECT_ITEM_INDEX", reportTypeIndex);
			intent2.putExtra("EXTRA_KEY_SELECT_ITEM_VALUE", reportTypeValue);
			startActivityForResult(intent2, REQUEST_CODE_TYPE);
			break;
		}
	}

	final void showLocationEditDialog() {
		View view = View.inflate(currentActivity, R.layout.layout_edit_location, null);
		InputControlEditText et = (InputControlEditText) view.findViewById(R.id.et_location);
		et.setOnMaxInputListener(MAX_LOCATION_LENGTH, new LocationOverflowListener(this, et));

		// The two placeholder texts are not prefilled, so the field starts empty when no real
		// address is known.
		String address = locationText.getText().toString().trim();
		if (!LOCATE_FAILED_TEXT.equals(address) && !LOCATING_TEXT.equals(address)) {
			et.setText(address);
			et.setSelection(address.length());
		}

		view.findViewById(R.id.tv_get_location).setOnClickListener(new GetLocationClickListener(this, et));

		ConfirmDialog dialog = new ConfirmDialog(currentActivity);
		dialog.setContentView(view, 14.0F);
		dialog.setBtnCancel("取消", null);
		dialog.setBtnConfirm("确认", new LocationConfirmListener(this, et));

		dialog.show();
	}

	@Override
	protected void handleBack() {
		MessageRecord report = getReport();
		String text = contentEdit.getText().toString().trim();
		// Nothing typed and nothing attached: close without asking.
		if (TextUtils.isEmpty(text) && TextUtils.isEmpty(report.getUploadResourceUrls())) {
			finish();
		} else {
			if (isEditingDraft) {
				// For image drafts, record paths not in uploadedPaths are deleted from storage;
				// e.g. record a.jpg,b.jpg with uploadedPaths [a.jpg] deletes b.jpg. The draft row
				// itself is not changed.
				if ("image/pjpeg".equals(report.getContentType())) {
					String tempString = report.getUploadResourceUrls();
					if (!TextUtils.isEmpty(tempString)) {
						String[] paths = tempString.split(",");
						for (String path : paths) {
							if (!uploadedPaths.contains(path)) {
								StorageUtils.delete(path);
							}
						}
					}
				}
				finish();
			} else {
				// New report: No passes the record to UploadCleanupClickListener, Yes saves it as
				// a draft through SaveConfirmListener.
				ConfirmDialog dialog = new ConfirmDialog(currentActivity);
				dialog.setContent("是否保存上报信息?");
				dialog.setBtnCancel("否", new UploadCleanupClickListener(this, report));
				dialog.setBtnConfirm("是", new SaveConfirmListener(this, text, report));
				dialog.show();
			}
		}
	}

	@Override
	protected void onSubmit() {
		MessageRecord report = getReport();
		String text = contentEdit.getText().toString().trim();
		// Plain text needs non-empty content; other types need content or attachments, and every
		// listed attachment must still exist.
		if ("text/plain".equals(report.getContentType())) {
			if (TextUtils.isEmpty(text)) {
				ViewShaker.shakeView(contentEdit);
				return;
			}
		} else {
			if (TextUtils.isEmpty(report.getUploadResourceUrls())) {
				if (TextUtils.isEmpty(text)) {
					ViewShaker.shakeView(contentEdit);
					return;
				}
			} else {
				if (!allFilesExist(report.getUploadResourceUrls())) {
					showToast("上报资源文件不存在");
					return;
				}
			}
		}

		// Checked after content, so empty content is reported first.
		if (TextUtils.isEmpty(getUserID())) {
			showToast("用户标识(UID)不存在,请重新登录");
			return;
		}
		// The record is filled before branching; both the draft update and the new-report path use
		// these values.
		populateReport(text, report);

		if (isEditingDraft) {
			try {
				// A failed update is only printed; RESULT_OK and the record are still returned.
				ReportDao.getInstance().update(report);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent data = new Intent();
			data.putExtra(MessageRecord.class.getSimpleName(), report);
			setResult(RESULT_OK, data);
			finish();
		} else {
			// 提交时如果没有gps信息，提示手动修编
			if (TextUtils.isEmpty(report.getAddress())) {
				// Not cancelable, so the user must choose between publishing without an address
				// and entering one by hand.
				ConfirmDialog dialog = new ConfirmDialog(currentActivity);
				dialog.setContent("获取位置信息失败");
				dialog.setCancelable(false);
				dialog.setBtnCancel("直接发布", new PublishWithoutLocationListener(this, report));
				dialog.setBtnConfirm("手动输入", new EditLocationListener(this));
				dialog.show();
			} else {
				jumpToMyReport(report);
			}
		}
	}

	/**
	 * Used both for a submit with an address and by PublishWithoutLocationListener.
	 */
	void jumpToMyReport(MessageRecord report) {
		Intent intent = new Intent(currentActivity, MyReportActivity.class);
		intent.putExtra(MessageRecord.class.getSimpleName(), report);
		startActivity(intent);
		finish();
	}

	final void populateReport(String text, MessageRecord report) {
		report.setUserId(getUserID());
		report.setContent(text);
		report.setCreateDate(DateTimeUtils.formatDateTime(new Date()));

		// The label text is stored as shown, so the LOCATE_FAILED_TEXT placeholder also counts as
		// a non-empty address in onSubmit.
		report.setAddress(locationText.getText().toString().trim());

		// Address type is 0 when the label equals the located address, and 1 when it differs or
		// when there is an address but no fix. It stays unchanged with neither. Coordinates are
		// copied whenever a fix exists, even for an edited address.
		if (currentLocation == null) {
			if (!TextUtils.isEmpty(report.getAddress())) {
				report.setAddressType(1);
			}
		} else {
			if (report.getAddress().equals(currentLocation.getAddress())) {
				report.setAddressType(0);
			} else {
				report.setAddressType(1);
			}
			report.setLatitude(currentLocation.getLatitude());
			report.setLongitude(currentLocation.getLongitude());
		}

		// Clamps to 1..3, e.g. 0 becomes 1 and 5 becomes 3.
		if (reportLevel < 1) {
			reportLevel = LEVEL_LOW;
		}

		if (reportLevel > 3) {
			reportLevel = LEVEL_HIGH;
		}

		report.setLevel(reportLevel);
		report.setReportTypeIndex(reportTypeIndex);
		report.setReportTypeValue(reportTypeValue);
	}

	protected abstract MessageRecord getReport();

	/**
	 * 子类初始化额外内容
	 */
	protected abstract void initExtra();

	/**
	 * Insert failures are only logged; callers go on and finish as if saved.
	 */
	final void saveDraft(MessageRecord report) {
		try {
			ReportDao.getInstance().insert(report);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.w("上报信息草稿存储失败");
		}
	}

	/**
	 * Takes a comma-separated path list and stops at the first missing file, logging it; e.g. a,b
	 * with b absent returns false.
	 */
	private boolean allFilesExist(String path) {
		String[] paths = path.split(",");
		for (String tempPath : paths) {
			if (!StorageUtils.isExists(tempPath)) {
				AppLog.e("资源文件" + tempPath + "不存在");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches no child view consumed, and hides the keyboard from the focused
		// view.
		if (this.getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Null unless bindLocationService ran, so draft editing never unbinds a connection it did
		// not make.
		if (locationConnection != null) {
			unbindService(locationConnection);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers leave the current choice as is.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == REQUEST_CODE_LEVEL) {
				// Indexes PRIORITY_LABELS directly, so it expects 1..3; clamping happens only
				// later in populateReport.
				reportLevel = data.getIntExtra("report_level", DEFAULT_LEVEL);
				levelText.setText(AppConstants.PRIORITY_LABELS[reportLevel - 1]);
			} else if (requestCode == REQUEST_CODE_TYPE) {
				// Missing extras fall back to -1 and null.
				reportTypeIndex = data.getIntExtra("EXTRA_KEY_SELECT_ITEM_INDEX", -1);
				reportTypeValue = data.getStringExtra("EXTRA_KEY_SELECT_ITEM_VALUE");
				typeText.setText(reportTypeValue);
			}
		}
	}
}
