/*
 * Shows one notice's body inside a local WebView page and lets the user collect or uncollect it.
 * Setup loads the asset page and then sends two requests through RequestManager, with this
 * activity as listener: the details (task 206) and the collect status (task 228). A click on the
 * collect button sends task 229 or 230. Every answer comes back to onCompleted, which dispatches
 * on the task id. The string collectState carries the status answer over to the next button click,
 * and leaving sets RESULT_OK once the collect button has been pressed.
 */
package dortadex.tyfu.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.database.dao.PushMessageDao;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * 通知详情页面
 */
public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener, TaskListener {
	
	public static final String NOTICE_ID_KEY = "notice_id";
	public static final String IS_COLLECTED_KEY = "is_collected";
	/**
	 * The details data are pushed into this page through its loadData script function.
	 */
	public static final String INDEX_URL = "file:///android_asset/forestry/index.html";
	
	private MsgInfo notice;						// 通知信息
	private String noticeId;					// 通知ID
	private boolean isCollected;				// 是否已收藏
	
	/**
	 * Starts non-null so setup can store the sender photo before the details answer arrives; a
	 * successful details answer replaces the whole object with the parsed one.
	 */
	private Notice noticeDetails = new Notice();
	WebView webView;
	WebSettings settings; 
	String text; 
	String htmlContent;				// text as a script literal, handed again to the page as it loads
	private ImageButton collectButton; 
	/**
	 * "1" means not collected and "0" means collected, as set by the status answer and by
	 * successful collect or cancel answers; it stays null until the first of these, and while null
	 * a click on the collect button sends nothing.
	 */
	private String collectState;		
	private boolean refresh;				//状态改变的时候把收藏集合更新
	/**
	 * Set on any collect click, even one that sends nothing, and read when leaving.
	 */
	private boolean needReturn;				//是否需要返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There are two ways in: a MsgInfo extra under its simple class name, or a plain id with a
		// collected flag. With MsgInfo present the id comes from its artid, and isCollected stays
		// false until the status answer arrives.
		notice = (MsgInfo) this.getIntent().getSerializableExtra(MsgInfo.class.getSimpleName());
		if (notice == null) {
			noticeId = getIntent().getStringExtra(NOTICE_ID_KEY);
			isCollected = getIntent().getBooleanExtra(IS_COLLECTED_KEY, false);
		} else {
			noticeId = notice.getArtid() + "";
		}
		cancelNotifications();
	}
	
	private void cancelNotifications(){
		// Builds the screen and starts the page load before issuing the requests; the two answers
		// may come back in either order because each handler touches separate state.
		setContentView(R.layout.activity_notice_details);
		collectButton = (ImageButton) findViewById(R.id.ib_collect);
		collectButton.setSelected(isCollected);
		webView = (WebView) findViewById(R.id.wv_notice_details);
		adjustDisplayDensity();
		findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
		collectButton.setOnClickListener(this);
		String senduserphoto = getIntent().getStringExtra("senduserphoto");
		noticeDetails.setSenduserphoto(senduserphoto);
		RequestManager.getInstance().getNoticeDetails(this, 206, noticeId);
		RequestManager.getInstance().getCollectNotice(this, 228, noticeId);
	}
	
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @SuppressWarnings("deprecation")
	private void adjustDisplayDensity() {
		// 获得WebSettings对象
		if(android.os.Build.VERSION.SDK_INT >= 14){
			// Hardware acceleration is requested for the window only on API 14 and above.
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		settings = webView.getSettings();
		// 使JavaScript有效
		settings.setJavaScriptEnabled(true);
		// JavaScript is enabled before the page loads because the details are later handed in
		// through a javascript: URL.
		webView.loadUrl(INDEX_URL);
        // 指定支持JavaScript的WebChromeClient
       webView.setWebChromeClient(new NoticeDetailsChromeClient(this));
       //不能使用默认的webview的设置，需要自己设置webView打开网页的方式
       webView.setWebViewClient(new NoticeDetailsWebViewClient(this)); 
       // 设置WebChromeClient类
       webView.setWebChromeClient(new NoticeDetailsProgressClient(this));
	}
		
	@Override
	public void onCompleted(RequestTask task, Object result) {
		// Any exception in this block, such as a null result or a missing header, body or field in
		// the JSON, drops to the catch below and is passed to CrashHandler.
		int taskID = task.getTaskID();
		try {
			AppLog.e("DortadexApp", "——onCompleted = " + result.toString() + " " + getClass().getName());
			if (taskID == 206) {	// 请求通知详情
				// Whole <img ...> tags are removed only while this setting is true, which is the
				// default: "a<img src=x>b" becomes "ab". Otherwise the page gets the answer whole.
				text = result.toString();
				if (SettingsStore.getInstance().getBooleanKey("dortadex_conf_loadimg", true)) {
					//应该是看是否允许无图
					text =  result.toString().replaceAll("(<img[^>]*>)", "");
				}
				// The answer is re-encoded before it is spliced into the script URL; invalid JSON
				// throws here, so nothing is sent to the page.
				htmlContent = toScriptLiteral(text);
				webView.loadUrl("javascript:loadData("+ htmlContent +")");
				
				// The raw answer, not the image-stripped text, is parsed into the Notice object.
				JSONObject o = JSON.parseObject(result.toString());
				JSONObject header = o.getJSONObject("header");
				boolean success = header.getBoolean("result"); // 获取头部的返回结果
				if (success) {
					JSONObject body = o.getJSONObject("body");
					JSONObject data = body.getJSONObject("data");
					noticeDetails = JSON.parseObject(data.toString(),Notice.class);
					// 移除未阅读通知
					if (notice != null) {
						PushMessageDao.getInstance().deleteByMsgId(notice.getMsgid());
					}
				}
			} else if (taskID == 228) {		// 正在请求收藏状态
				handleCollectStatusResponse(result);
			} else if (taskID == 229) {						// 正在请求收藏操作
				handleCollectResponse(result);
			} else if (taskID == 230) {				// 正在请求取消收藏操作
				handleCancelCollectResponse(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.getInstance().handleErrorMessage(e);
		} 
	}
	
	
	/**
	 * 将JSON文本重新序列化为脚本中可直接使用的数据字面量
	 */
	private static String toScriptLiteral(String json) {
		String literal = JSON.toJSONString(JSON.parse(json), SerializerFeature.BrowserCompatible);
		return literal.replace("%", "\\u0025");
	}
	
	/**
	 * On success the button is cleared, the state flips to "1" so the next click collects again,
	 * and refresh is raised for the caller. On "error" the button stays selected, and any other
	 * retcode changes nothing.
	 */
	private void handleCancelCollectResponse(Object result) {
		JSONObject o = JSON.parseObject(result.toString());
		JSONObject body = o.getJSONObject("body");
		String retcode = body.getString("retcode");
		if ("success".equals(retcode)) {
			collectButton.setSelected(false);
			collectState = "1";
			refresh = true;
			showToast(R.string.cancel_collect_success);
		} else if ("error".equals(retcode)) {
			collectButton.setSelected(true);
			showToast(R.string.cancel_collect_fail);
		}
	}
	
	
	/**
	 * Only a true header result updates the state; a status other than "1" or "0" is stored but
	 * leaves the button as it was, and after that clicks send nothing.
	 */
	private void handleCollectStatusResponse(Object result) {
		JSONObject o = JSON.parseObject(result.toString());
		JSONObject header = o.getJSONObject("header");
		boolean success = header.getBoolean("result"); // 获取头部的返回结果
		if (success) {
			JSONObject body = o.getJSONObject("body");
			JSONObject data = body.getJSONObject("data");
			collectState = data.getString("status");
			if ("1".equals(collectState)) {
				collectButton.setSelected(false);
			} else if ("0".equals(collectState)) {
				collectButton.setSelected(true);
			}
		}
	}
	
	/**
	 * Mirrors the cancel handler: success selects the button, sets state "0" so the next click
	 * cancels, and lowers refresh.
	 */
	private void handleCollectResponse(Object result) {
		JSONObject o = JSON.parseObject(result.toString());
		JSONObject body = o.getJSONObject("body");
		String retcode = body.getString("retcode");
		if ("success".equals(retcode)) {
			collectButton.setSelected(true);
			collectState = "0";
			refresh = false;
			showToast(R.string.collect_success);
		} else if ("error".equals(retcode)) {
			collectButton.setSelected(false);
			showToast(R.string.collect_fail);
		}
	}

	@Override
	public void onError(RequestTask task, Exception ex) {
		showNetworkError();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bar_back:	// 返回
			backOutTittle();
			break;
		case R.id.ib_collect:			// 收藏/取消收藏
			needReturn = true;
			changeCollectState();
			break;
		default:
			break;
		}
	}
	
	/**
	 * True only while the last successful action was a cancel.
	 */
	public boolean isCollectListRefresh(){
		return refresh;
	}
	
	/**
	 * Goes by the state from the last answer, not by the button's selection; with "1" it sends
	 * task 229, and the button changes only when that answer arrives.
	 */
	public void changeCollectState(){
		if ("1".equals(collectState)) {//添加收藏
			RequestManager.getInstance().collectNotice(this, 229, noticeId);
		} else if ("0".equals(collectState)) {//取消收藏
			RequestManager.getInstance().cancelCollectNotice(this, 230, noticeId);
		}
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		 // The back key finishes through the same path as the title-bar back, and the event still
		 // goes on to the superclass.
		 switch (keyCode) {  
         case KeyEvent.KEYCODE_BACK:  
        	 backOutTittle();
        	 break;  
     } 
		return super.onKeyUp(keyCode, event);
	}
	
	private void backOutTittle(){
		// RESULT_OK tells the caller that a collect click happened, whatever its outcome.
		if(needReturn){
			setResult(RESULT_OK);
		}
		finish();
		UiUtils.startAnimationLeftToRight(this);
	}

}
