/*
 * Shows the user's submitted reports in a pull-to-refresh list, with a header of unsent or failed
 * report drafts above it, and uploads a report record that arrives as an Intent extra or comes
 * back from another screen. Startup reads the user id, builds the list and adapter, then posts a
 * delayed runnable. Refresh and load-more submit refreshTask and loadMoreTask to the
 * ThreadPoolManager pool, and uploads run UploadRunnable with a ReportUploadCallback. Results
 * return through handler and through the TaskListener callbacks, where a successful result
 * triggers another list refresh.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.account.UploadRunnable;
import dortadex.tyfu.android.adapter.ReportAdapter;
import dortadex.tyfu.android.bean.ApiResult;
import dortadex.tyfu.android.bean.Comment;
import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.core.ThreadPoolManager;
import dortadex.tyfu.android.huanxin.util.HttpHelper;
import dortadex.tyfu.android.huanxin.util.ResponseParser;
import dortadex.tyfu.android.ui.base.BaseSubActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.LoadingDialog;
import dortadex.tyfu.android.view.PullToRefreshListViewLayout;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyReportActivity extends BaseSubActivity implements AdapterView.OnItemClickListener, TaskListener,
		PullToRefreshListViewLayout.OnLoadingListener {

	public static final int REQUEST_COMMENT = 2;
	public static final int REQUEST_TOPIC_DETAIL = 3;
	protected static final int REQUEST_REPORT = 1;
	protected static final int REQUEST_TOPIC_EDIT = 4;
	protected static final int REQUEST_TOPIC_MEDIA = 5;
	protected static final int REQUEST_TOPIC_SHARE = 6;
	String userId;
	private LinearLayout headerLayout;
	LinearLayout commentContainer;
	PullToRefreshListViewLayout listLayout;
	protected LoadingDialog progressDialog;
	private static final String USER_OFFLINE = "UserOffline";
	protected List<ReportBean> reportList;
	protected ReportAdapter reportAdapter;
	private static final int MSG_DELETE_TOPIC = 7;

	private static final int LIST_MODE_REFRESH = 1;
	/**
	 * Shifted from LIST_MODE_REFRESH so the two modes are separate bits, 1 and 2.
	 */
	private static final int LIST_MODE_LOAD_MORE = LIST_MODE_REFRESH << 1;
	private static final int PAGE_SIZE = 25;
	private static final String LIST_URL_FORMAT = "/data/jbpm/list/%s/%s";
	/**
	 * Both loaders are built once and resubmitted on every refresh or load-more, so each pull runs
	 * the same Runnable instance.
	 */
	private Runnable refreshTask = new ReportListLoader(this);
	private Runnable loadMoreTask = new ReportMoreLoader(this);
	/**
	 * Created during field initialization, so the Handler binds to the thread that constructs the
	 * activity, and ReportMessageHandler processes messages such as MSG_DELETE_TOPIC from
	 * DeleteTask on that thread.
	 */
	Handler handler = new Handler(new ReportMessageHandler(this));
	/**
	 * Read in onActivityResult together with commentContainer to place a returned comment; neither
	 * field is assigned within this class, so both must be set before the comment screen returns.
	 */
	ReportBean currentReport;

	/**
	 * Returns the activity_myreport layout resource id to the base class.
	 */
	@Override
	protected int cancelNotifications() {
		return R.layout.activity_myreport;
	}

	/**
	 * Views must exist before listeners are attached, and the first load is posted 300 ms later
	 * instead of running inline.
	 */
	@Override
	protected void adjustDisplayDensity() {
		userId = getUserID();
		initViews();
		initListeners();
		handler.postDelayed(new ReportRefreshRunnable(this), 300);
	}

	private void initViews() {
		progressDialog = UiUtils.getProgressDialog(currentActivity, "");
		reportList = new ArrayList<ReportBean>();
		reportAdapter = new ReportAdapter(this, reportList);
		listLayout = (PullToRefreshListViewLayout) findViewById(R.id.pullToRefreshListViewLayout);
		// Only pull-down refresh is enabled on this list.
		listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listLayout.setAdapter(reportAdapter);
	}

	private void initListeners() {
		listLayout.setOnLoadingListener(this);
		listLayout.setOnItemClickListener(this);
		reportAdapter.setOnClickItemListener(new ReportItemListener(this));
	}

	/**
	 * Uploads a MessageRecord passed as a Serializable extra under its class's simple name; with
	 * no intent or no such extra it shows the refresh indicator and loads the list instead.
	 */
	final void loadReportFromIntent() {
		MessageRecord report = null;
		if (getIntent() != null) {
			Serializable serializable = getIntent().getSerializableExtra(MessageRecord.class.getSimpleName());
			if (serializable != null) {
				report = (MessageRecord) serializable;
			}
		}
		if (report == null) {
			listLayout.startRefresh(true);
			onRefresh();
		} else {
			sendReport(report);
		}
	}

	/**
	 * <p>
	 * 发送上报信息
	 * 
	 * @param report
	 *            上报信息实体
	 */
	private void sendReport(MessageRecord report) {
		// Text-only records, whose upload resource string is empty, skip the file check; any other
		// record needs every listed file on storage, or it is not uploaded and only a toast is
		// shown.
		AppLog.e(report.toString());
		// 判断是否图片或语音或视频,若是则检查资源文件是否存在，否则不检查
		if (!TextUtils.isEmpty(report.getUploadResourceUrls()) && !checkResourcesExist(report.getUploadResourceUrls())) {
			ToastUtils.toast(getApplicationContext(), "上报资源文件不存在");
		} else {
			progressDialog.setMessage("正在上报,请稍候...");
			progressDialog.show();
			// Set before the upload starts so that, if the record later comes back as an unsent
			// draft, showFailedReports labels it as a failed send instead of a draft.
			report.setSend(true);
			ReportUploadCallback uploadCallback = new ReportUploadCallback(this, report);
			// The upload runs on the shared pool; ReportUploadCallback receives this activity and
			// the record to report the outcome.
			ThreadPoolManager.getInstance().execute(new UploadRunnable(report, uploadCallback));
		}
	}

	/**
	 * Treats paths as a comma-separated list and stops at the first missing file; for
	 * "a.jpg,b.mp3" with b.mp3 absent it logs b.mp3 and returns false.
	 */
	private boolean checkResourcesExist(String paths) {
		String[] resullts = paths.split(",");
		for (String path : resullts) {
			if (!StorageUtils.isExists(path)) {
				AppLog.e("资源文件" + path + "不存在");
				return false;
			}
		}
		return true;
	}

	/**
	 * Drafts load on the pool only when a user id is known; with an empty or null id nothing
	 * happens and the header keeps its current rows.
	 */
	final void loadReportList() {
		if (!TextUtils.isEmpty(userId)) {
			ThreadPoolManager.getInstance().execute(new DraftLoadRunnable(this));
		}
	}

	/**
	 * 列举上报消息草稿
	 * 
	 * @param unsendDrafts
	 *            草稿列表
	 */
	void showFailedReports(ArrayList<MessageRecord> unsendDrafts) {
		// The header container is created and attached to the ListView once, then emptied on later
		// calls, so each call replaces the draft rows rather than adding to them; an empty or null
		// list therefore just clears the header.
		if (headerLayout == null) {
			headerLayout = new LinearLayout(this);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			listLayout.getListView().addHeaderView(headerLayout);
		} else {
			headerLayout.removeAllViews();
		}
		if (unsendDrafts == null || unsendDrafts.size() <= 0) {
			return;
		}
		// One listener serves every row; it finds the record through the tag set on each resend
		// view.
		ReportItemClickListener resendListener = new ReportItemClickListener(this);
		int itemSpace = (int) getResources().getDimension(R.dimen.topic_failure_space);
		int itemWithMt = (int) getResources().getDimension(R.dimen.topic_failure_margin_top);
		int itemWithMb = (int) getResources().getDimension(R.dimen.topic_failure_margin_bottom);
		for (int i = 0; i < unsendDrafts.size(); i++) {
			MessageRecord report = unsendDrafts.get(i);
			View view = View.inflate(this, R.layout.layout_report_failure, null);
			View resendView = view.findViewById(R.id.rl_resend);
			resendView.setTag(report);
			resendView.setOnClickListener(resendListener);
			// The content type picks the media word and isSend picks between a failed-send label
			// and a draft label; unknown types fall back to the text labels.
			TextView InfoTextView = (TextView) view.findViewById(R.id.tv_failure_info);
			// 根据上报的类型，显示上报失败的内容
			if ("image/pjpeg".equals(report.getContentType())) {
				InfoTextView.setText(report.isSend() ? "照片发送失败" : "上报照片草稿");
			} else if ("video/mp4".equals(report.getContentType())) {
				InfoTextView.setText(report.isSend() ? "视频发送失败" : "上报视频草稿");
			} else if ("audio/mpeg".equals(report.getContentType())) {
				InfoTextView.setText(report.isSend() ? "语音发送失败" : "上报语音草稿");
			} else {
				// 默认为文字上报
				InfoTextView.setText(report.isSend() ? "文字发送失败" : "上报文字草稿");
			}
			LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first row takes the top margin and later rows the item spacing, and the last row
			// also gets the bottom margin; with three drafts the margins are top, space, then
			// space plus bottom, and a single draft gets both top and bottom.
			if (i == 0) {
				lp_item.topMargin = itemWithMt;
			} else {
				lp_item.topMargin = itemSpace;
			}
			if (i == unsendDrafts.size() - 1) {
				lp_item.bottomMargin = itemWithMb;
			}
			headerLayout.addView(view, lp_item);
		}
	}

	/**
	 * Opens CommentActivity for a report, adding the Comment only when one is given, and expects
	 * the result under REQUEST_COMMENT.
	 */
	final void openComment(ReportBean report, Comment commentBean) {
		Intent intent = new Intent();
		intent.setClass(currentActivity, CommentActivity.class);
		intent.putExtra(ReportBean.class.getSimpleName(), report);
		if (commentBean != null)
			intent.putExtra(Comment.class.getSimpleName(), commentBean);
		startActivityForResult(intent, REQUEST_COMMENT);
		UiUtils.startAnimationDownToUp(this);
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled screen changes nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_COMMENT:
				AppLog.w("将新的评论或回复添加到所属上报信息下的评论列表");
				// The new comment is appended both to currentReport's data list and to
				// commentContainer's views, keeping the two in step without reloading the list.
				Serializable serializable = data.getSerializableExtra(Comment.class.getSimpleName());
				if (serializable != null && serializable instanceof Comment) {
					Comment comment = (Comment) serializable;
					currentReport.getCommentBeans().add(comment);
					reportAdapter.addCommentItemView(commentContainer, comment, currentReport);
				}
				break;
			case REQUEST_REPORT:
				// A REQUEST_REPORT result without data just reloads the drafts; with a
				// MessageRecord extra the record is uploaded right away.
				if (data == null) {
					loadReportList();
				} else {
					// 接收上报数据，并开始上报数据，多用于异常恢复处理
					Serializable serializableExtra = data.getSerializableExtra(MessageRecord.class.getSimpleName());
					if (serializableExtra != null) {
						MessageRecord report = (MessageRecord) serializableExtra;
						sendReport(report);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The argument is true only when both the report list and the draft header are empty;
	 * headerLayout must already exist, which showFailedReports ensures.
	 */
	final void finishRefresh() {
		// 完成刷新，并根据列表数据是否为空判断是否禁用上拉刷新
		listLayout.onRefreshComplete(reportList.isEmpty() && headerLayout.getChildCount() == 0);
	}

	/**
	 * Both pull-down refresh and a successful TaskListener result go through here, reusing the
	 * single refreshTask instance.
	 */
	protected void refreshData() {
		ThreadPoolManager.getInstance().execute(refreshTask);
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void onLoading() {
		// Load-more runs the separate loadMoreTask on the same pool.
		ThreadPoolManager.getInstance().execute(loadMoreTask);
	}

	@Override
	public int getPostDelayMillis() {
		return 300;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void handleBack() {
		hideKeyboard();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops every pending callback and message on handler, including the delayed startup
		// runnable, so none runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Posts the deletion off the main thread and always hands the handler a result: on any
	 * exception or a null parse it sends a new ApiResult carrying a failure message.
	 */
	@Deprecated
	protected class DeleteTask implements Runnable {

		private String userId;
		private String topicId;

		public DeleteTask(String topicId, String userId) {
			this.topicId = topicId;
			this.userId = userId;
		}

		@Override
		public void run() {
			ApiResult bean = null;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", userId);
				params.put("topicid", topicId);
				// Parameters are encoded by HttpHelper.getData before being posted to the base
				// URL's /topic/delete path.
				String data_to_des = HttpHelper.getData(params);
				String response = HttpHelper.postMsg(data_to_des, AppConstants.getBaseUrl() + "/topic/delete");
				bean = ResponseParser.getStringResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bean == null) {
				bean = new ApiResult();
				bean.setMessage("网络访问失败");
			}
			// The topic id rides on the result's tag so the MSG_DELETE_TOPIC handler can tell
			// which topic the reply belongs to.
			bean.setTag(topicId);
			handler.sendMessage(handler.obtainMessage(MSG_DELETE_TOPIC, bean));
		}

	}

	/**
	 * Parses the reply as a JSON object and passes it to loginOver; a null reply is ignored,
	 * failures inside loginOver are only printed, and parse failures are also passed to
	 * CrashHandler.
	 */
	@Override
	public void onCompleted(RequestTask task, Object json) {
		try {
			AppLog.e("DortadexApp", "——onCompleted = " + json + " " + this.getClass().getName());
			if (json != null) {
				JSONObject object = JSON.parseObject(json.toString());
				try {
					loginOver(task, object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		}

	}

	@Override
	public void onError(RequestTask task, Exception e) {

	}
	
	@Override
	public Context getContext() {
		return this;
	}
	
	/**
	 * A true "result" flag triggers a list refresh; otherwise an errmsg containing the marker text
	 * below broadcasts action.login.other, and any other error is ignored.
	 */
	public void loginOver(RequestTask task, JSONObject object) throws Exception {
		if (object != null) {
			if (object.getBoolean("result")) {
				
				refreshData();
				
			} else if (object.getString("errmsg").contains("令牌")) {
				sendBroadcast(new Intent("action.login.other"));
				
			}
		}
	}
	
	
}
