/*
 * A login screen for phone-number and guest sign-in. Tapping the get-code button sends request
 * 116, starts a 59-second countdown and listens for the SMS code. Logging in then chains requests
 * 117, 115 and 238 through onCompleted before goHome. Timer threads never touch views: they post
 * numbered messages that handleMessageByMsg applies. The SMS receiver stays registered from the
 * first code request until clearFields or realse.
 */
package dortadex.tyfu.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.bean.UserInfo;
import dortadex.tyfu.android.bean.UserResponse;
import dortadex.tyfu.android.core.AppConfig;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.JsonCacheManager;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.ConnectException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.HttpHostConnectException;

/** 手机注册登录的布局 ，注意到phoneInput这个Edit，在初始化的时候加了一个焦点变化的监听。
 */
public class LoginPhonenumberLayout extends LoginBaseLayout {

	private RelativeLayout loginLayout;
	private EditText pwdInput;
	EditText phoneInput;
	private Button loginButton;
	private int loginMethods;

	private Button getCodeButton;

	/**
	 * Counts taps on the face view that each come within 500 ms of the previous tap; message 1
	 * resets it to zero.
	 */
	private int clickCount = 0;

	private Timer clickTimer;
	private TimerTask clickTask;

	private Timer countdownTimer;

	/**
	 * Seconds left on the get-code button. The timer thread reads it and login and error paths
	 * write it, so it is only changed through the synchronized nextCountdown and stopCountdown.
	 */
	int countdown;

	ImageView deletePhoneView;

	private SmsReceiver smsReceiver;
	private IntentFilter smsFilter;

	/**
	 * Encrypted device id, built from the package name, the filtered phone and encryptKey. It is
	 * computed on a code request and reused by login(), so both requests carry the same value.
	 */
	private String deviceId;
	private String token;
	
	
	public LoginPhonenumberLayout(Context context) {
		super(context);
	}

	public LoginPhonenumberLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void handleMessageByMsg(Message msg) {
		// Every case is posted by a timer thread through handler, so these view updates run on the
		// handler's thread rather than the timer's.
		switch (msg.what) {
			case 1:
				clickCount = 0;
				if (clickTimer != null) {
					clickTimer.cancel();
				}
				clickTimer = null;
				clickTask = null;
				break;
			case 3:
				// arg1 comes from nextCountdown, so it runs 59, 58, ... 0 and then -1. At -1 the
				// timer is cancelled and the button is enabled again with its original text.
				if (msg.arg1 < 0) {
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
					setGetcode(getResources().getString(R.string.getcode), true);
				} else {
					// Pads single digits to two places, so arg1 = 7 shows "(07)" and arg1 = 12
					// shows "(12)".
					if(msg.arg1<10){
						setGetcode(getResources().getString(R.string.reacquire) + "(0" + msg.arg1 + ")", false);
					}else{
						setGetcode(getResources().getString(R.string.reacquire) + "(" + msg.arg1 + ")", false);
					}
				}
				break;
			case 4:
				setPbRlvisible(View.GONE);
				break;
			case 5:
				setPbRlvisible(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * A null text only changes the enabled state, which initListeners relies on to toggle the
	 * button without relabeling it.
	 */
	public void setGetcode(String text, boolean enable) {
		getCodeButton.setEnabled(enable);
		if (text != null) {
			getCodeButton.setText(text);
		}
	}

	@Override
	public void initView() {
		inflate(context, R.layout.dortadex_user_login_phonenumber, this);
		loginButton = (Button) findViewById(R.id.btn_login);
		phoneInput = (EditText) findViewById(R.id.edt_name_login);
		pwdInput = (EditText) findViewById(R.id.edt_pwd_login);
		getCodeButton = (Button) findViewById(R.id.getcode);
		TextView registButton = (TextView) findViewById(R.id.regist);
		Button regButton = (Button) findViewById(R.id.btn_regist);
		Button guestLoginButton = (Button) findViewById(R.id.btn_youke);
		RadioButton chineseButton = (RadioButton) findViewById(R.id.chinese);
		RadioButton EnglishButton = (RadioButton) findViewById(R.id.english);

		loginLayout = (RelativeLayout) findViewById(R.id.login_rl);
		deletePhoneView = (ImageView) findViewById(R.id.delete_phone);

		Animation loginDownUp = AnimationUtils.loadAnimation(context, R.anim.login_down_up);
		loginLayout.startAnimation(loginDownUp);

		findViewById(R.id.face).setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		guestLoginButton.setOnClickListener(this);

		chineseButton.setOnClickListener(this);
		EnglishButton.setOnClickListener(this);

		deletePhoneView.setOnClickListener(this);

		String username = "";
		// A saved phone number is only prefilled when the last login was not a username/password
		// one. Otherwise the SIM line number is used.
		boolean isUserPwdLogin = AppPreferences.getInstance().getBooleanKey("dortadex_conf_is_username_pwd", false);
		if (!isUserPwdLogin) {
			username = AppPreferences.getInstance().getStringKey("dortadex_conf_current_phonenumber", "");
		}

		if (TextUtils.isEmpty(username)) {
			// 设置手机号码
			TelephonyManager telephoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String number = telephoneManager.getLine1Number();
			phoneInput.setText(number);
		} else {
			phoneInput.setText(username);
		}

		// With no usable number the get-code button starts disabled, until initListeners sees
		// input.
		String phone = UiUtils.filter86(phoneInput.getText().toString());
		if (TextUtils.isEmpty(phone)) {
			getCodeButton.setEnabled(false);
		}
		phoneInput.requestFocus();
		phoneInput.addTextChangedListener(textWatcher);
		pwdInput.addTextChangedListener(textWatcher);

		// Both config values are unboxed casts, so a missing or differently typed property fails
		// here with an exception.
		loginMethods = (Integer) AppConfig.getInstance().getKeyByPropertyName(context, "login_methods");
		boolean isShowRegist = (Boolean) AppConfig.getInstance().getKeyByPropertyName(context, "isshowregist");
		// 是否显示在线用户注册按钮
		if (isShowRegist) {
			registButton.setVisibility(View.VISIBLE);
		}
		
		setPbRlvisible(View.VISIBLE);
		phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon is visible only while the phone field has focus.
				if (hasFocus) {
					deletePhoneView.setVisibility(VISIBLE);
				} else {
					deletePhoneView.setVisibility(GONE);
				}
			}
		});
	}

	public void setPbRlvisible(int visible) {
		if (loginMethods != 2) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.face:
				// Each tap cancels the pending reset and schedules a new one 500 ms out. So only
				// an unbroken chain of quick taps keeps counting: the fifth tap, and any later one
				// in the chain, opens the server address dialog.
				clickCount++;
				if (clickTimer != null) {
					clickTimer.cancel();
					clickTask.cancel();
				}
				clickTimer = new Timer();
				clickTask = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				};
				clickTimer.schedule(clickTask, 500);
				if (clickCount >= 5) {
					showServerAddressDialog();
				}
				break;
			case R.id.delete_phone:
				phoneInput.setText("");
				deletePhoneView.setVisibility(View.GONE);
				break;
			case R.id.getcode:
				String phone = UiUtils.filter86(phoneInput.getText().toString());
				// The number is checked before anything is sent. On success the countdown starts
				// at once, before the server replies, and the username/password flag is cleared so
				// the next initView prefills this phone.
				if (UiUtils.isMobileNO(phone)) {
					deviceId = UiUtils.encrypt(DortadexApp.getApp().getPackageName(), phone, encryptKey);
					repeatSend();
					AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_username_pwd", false);
					// A null password asks the server to send a code. The reply comes back as task
					// 116 in getCodeOver.
					RequestManager.getInstance().check_login(this, phone, null, deviceId, null, 116);
					regSmsReceiver();
				} else {
					ToastUtils.toast(context, R.string.mob_incorrect_format);
				}
				break;
			case R.id.btn_login:
				login();
				break;
			case R.id.btn_youke:
				// 游客登陆
				requestGuestLogin();
				break;
			default:
				break;

		}
	}

	/**
	 * Ticks start immediately and repeat every second. The first tick shows 59, the sixtieth shows
	 * 00, and the next one delivers -1, which ends it.
	 */
	public void repeatSend() {
		countdown = 59;
		countdownTimer = new Timer();
		TimerTask countdownTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.arg1 = nextCountdown();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	private synchronized int nextCountdown() {
		// Post-decrement returns the current value and then lowers it, so the value 59 set in
		// repeatSend is the first one shown.
		return countdown--;
	}

	private synchronized void stopCountdown() {
		// Setting -1 makes the next tick deliver -1, so the handler cancels the timer and restores
		// the button on its own next pass.
		countdown = -1;
	}

	public void regSmsReceiver() {
		// Registers only once. clearFields nulls both fields, which lets a later code request
		// register again.
		if (smsReceiver == null || smsFilter == null) {
			smsReceiver = new SmsReceiver();
			smsFilter = new IntentFilter();
			// Priority 1000 puts this receiver early in the ordered SMS_RECEIVED broadcast.
			smsFilter.setPriority(1000);
			smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			context.registerReceiver(smsReceiver, smsFilter);
		}
	}

	private void requestGuestLogin() {
		showProgressDialog(getResources().getString(R.string.initializing_data));
		// Guests get a device id made from a fixed "guest" seed instead of a phone number. The
		// reply arrives as task 160.
		String devId = UiUtils.encrypt(DortadexApp.getApp().getPackageName(), "guest", encryptKey);
		RequestManager.getInstance().guestLogin(this, devId, 160);
	}

	@Override
	public void login() {
		// The countdown stops once a login is attempted. The guest flag is cleared because this is
		// a phone login.
		stopCountdown();
		String DORTADEX_CONF_GUEST = "dortadex_conf_guest";
		AppPreferences.getInstance().setBooleanKey("dortadex_conf_is_username_pwd", false);
		AppPreferences.getInstance().setBooleanKey(DORTADEX_CONF_GUEST, false);

		UiUtils.hideSoftInputFromWindow(pwdInput);
		// 登录
		if (judgeInvalidate()) {
			showProgressDialog(getResources().getString(R.string.signing));
			String phone = UiUtils.filter86(phoneInput.getText().toString());
			// Reuses the id from the code request when there was one, so the server sees a single
			// device for the code and the login.
			if (deviceId == null || deviceId.length() <= 0) {
				deviceId = UiUtils.encrypt(DortadexApp.getApp().getPackageName(), phone, encryptKey);
			}
			// Sends the typed code with no token. The reply is task 117, handled by
			// checkCodeOverToLogin.
			RequestManager.getInstance().check_login(this, phone, pwdInput.getText().toString(), deviceId,
					null, 117);
		}
	}

	/**
	 * Returns true only for a valid mobile number with a non-empty code. Each failure shows its
	 * own toast.
	 */
	public boolean judgeInvalidate() {
		boolean isValid = false;
		String phone = phoneInput.getText().toString();
		phone = UiUtils.filter86(phone);
		String code = pwdInput.getText().toString();

		if (UiUtils.isMobileNO(phone)) {
			if (TextUtils.isEmpty(code)) {
				ToastUtils.toast(context, R.string.code_can_not_empty);
			} else {
				isValid = true;
			}
		} else {
			ToastUtils.toast(context, R.string.mob_incorrect_format);
		}
		return isValid;
	}

	public void getCodeOver(JSONObject result) throws Exception {
		// 回调处理
		if (result != null) {
			AppLog.w("getCodeOver=" + result.toJSONString());
			String errmsg = result.getString("errmsg");
			// An errmsg containing "+OK:" means the code was sent, and the countdown keeps
			// running. Any other reply stops it and maps the known error strings to toasts. A
			// missing errmsg throws here, and onCompleted catches it.
			if (errmsg.contains("+OK:"))
				return;
			stopCountdown();
			if ("-ERR:VirtualUserNotExits".equals(errmsg)) {
				// 该手机号已经被注册
				ToastUtils.toast(context, R.string.phone_number_registered_tip);
			} else if ("-ERR:AnotherDevIsUsing".equals(errmsg)) {
				// 该手机号码已经被占用
				ToastUtils.toast(context, R.string.phone_number_occupancy_tip);
			} else if ("-ERR:InvalidStatus".equals(errmsg)) {
				// 该手机号已被停用
				ToastUtils.toast(context, R.string.phone_number_disable_tip);
			} else if ("-ERR:InvalidNumber".equals(errmsg)) {
				// 放回该手机号无效
				ToastUtils.toast(context, R.string.mob_incorrect_format);
			} else if ("-ERR:CantSendSMS".equals(errmsg)) {
				// 短信通道故障
				ToastUtils.toast(context, R.string.sms_channel_fails_tip);
			} else {
				ToastUtils.toast(context, R.string.get_code_fails_tip);
			}
		}
	}

	public void checkCodeOverToLogin(JSONObject result) throws Exception {
		// 回调处理
		if (result != null) {
			AppLog.w("checkCodeOverToLogin result=" + result.get("result"));
			// A successful check returns a token. The same phone, code and deviceId are then sent
			// again with it as task 115.
			boolean isSuccess = result.getBoolean("result");
			if (isSuccess) {
				// 登录
				token = result.getString("token");
				RequestManager.getInstance().check_login(this,
						UiUtils.filter86(phoneInput.getText().toString()), pwdInput.getText().toString(),
						deviceId, token, 115);
			} else {
				dismissProgressDialog();
				ToastUtils.toast(context, R.string.yanzhengma_fail);
			}
		}
	}

	public void loginOver(JSONObject result) throws Exception {
		// 回调处理
		if (result != null) {
			AppLog.w("loginOver=" + result.toJSONString());
			boolean isSuccess = result.getBoolean("result");
			String errmsg = result.getString("errmsg");

			// On success the user is saved and the gesture lock password is requested as task 238,
			// whose completion or failure always leads to goHome.
			if (isSuccess) {
				String userId = result.getString("id");
				String realName = result.getString("vrealname");
				String username = result.getString("username");

				if (!TextUtils.isEmpty(realName)) {
					// The real name arrives URL-encoded and is decoded as UTF-8 only when present.
					realName = URLDecoder.decode(realName, "utf-8");
				}
				saveUserInfo(userId, realName, username);
				//登录成功后，获取手势网关密码
				RequestManager.getInstance().getGestureLockPwd(this, 238);
			} else {
				if ("error.user.notinuse".equals(errmsg)) {
					ToastUtils.toast(context, R.string.user_deactivated);
				} else {
					ToastUtils.toast(context, R.string.login_fial);
				}
				// The progress dialog is closed only on failure. On success it stays up through
				// the gesture lock request.
				dismissProgressDialog();
			}
		}
	}

	public void guestLoginOver(JSONObject result) throws Exception {
		// 回调处理
		if (result != null) {
			AppLog.w("guestLoginOver=" + result.toJSONString());
			String DORTADEX_CONF_GUEST = "dortadex_conf_guest";
			boolean isSuccess = result.getBoolean("result");

			if (isSuccess) {
				AppPreferences.getInstance().setBooleanKey(DORTADEX_CONF_GUEST, true);
				String userId = result.getString("id");
				String realName = result.getString("vrealname");
				String username = result.getString("username");

				if (!TextUtils.isEmpty(realName)) {
					realName = URLDecoder.decode(realName, "utf-8");
				}

				token = result.getString("token");
				saveUserInfo(userId, realName, username);
				// This runs after saveUserInfo on purpose. It overwrites the device id that
				// saveUserInfo stored from the deviceId field, which may be null or phone-based,
				// with the guest id.
				AppPreferences.getInstance().setStringKey("dortadex_conf_devid",
						UiUtils.encrypt(DortadexApp.getApp().getPackageName(), "guest", encryptKey));
				// Goes on as a login does: the gesture lock request (238) leads home.
				RequestManager.getInstance().getGestureLockPwd(this, 238);
			} else {
				ToastUtils.toast(context, R.string.login_fial);
				dismissProgressDialog();
			}
		}
	}
	
	private void handleGestureLockOver(JSONObject result){
		if(result != null){
			try {
				// Reads body.minimallock from the reply. Any parse failure is only logged, and
				// onCompleted still calls goHome.
				JSONObject body = result.getJSONObject("body");
				String gesturePwd = body.getString("minimallock");
				AppPreferences.getInstance().updateGestureLocak(gesturePwd);
			} catch (Exception e) {
				AppLog.e("getGestureLockOver:解析手势锁密码出错");
				e.printStackTrace();
			}
		}
	}
	
	@Deprecated
	private void handleUserInfoOver(String resultStr){
		// Parses the whole reply into UserResponse. The raw string is cached unchanged, and the
		// lock password and user are stored only when the header reports success and a user is
		// present.
		UserResponse userResp = JSON.parseObject(resultStr,UserResponse.class);
		boolean result = userResp.getHeader().isResult();
		if(result){
			UserInfo userInfo = userResp.getBody().getUser();
			if(userInfo != null){
				
				AppPreferences.getInstance().updateGestureLocak(userInfo.getMinimallock());
				JsonCacheManager.getInstance().setStringKey("DORTADEX_CACHE_USER_INFO_JSON", resultStr);
				UserInfoManager.getInstance().setUserInfoBean(userInfo);
				AppPreferences.getInstance().saveUserInfo(userInfo);
			}
		}
	}

	/**
	 * Writes the account fields, the filtered phone, the current token and the deviceId field,
	 * plus a second device id derived from the username.
	 */
	public void saveUserInfo(String userId, String realName, String username) {
		AppPreferences.getInstance().setStringKey("dortadex_account_id", userId);
		AppPreferences.getInstance().setStringKey("dortadex_key_real_name", realName);
		AppPreferences.getInstance().setStringKey("dortadex_account_username", username);
		// 保存phoneNumber
		AppPreferences.getInstance().setStringKey("dortadex_conf_current_phonenumber",
				UiUtils.filter86(phoneInput.getText().toString()));
		// 保存token与deviceId
		AppPreferences.getInstance().setStringKey("dortadex_conf_token", token);
		AppPreferences.getInstance().setStringKey("dortadex_conf_devid", deviceId);
		String userDevId = UiUtils.encrypt(DortadexApp.getApp().getPackageName(), username, encryptKey);
		AppPreferences.getInstance().setStringKey("dortadex_conf_user_devid", userDevId);
	}

	@Override
	public void onCompleted(RequestTask task, Object obj) {
		// Dispatches by task id: 116 code request, 117 code check, 115 login, 160 guest login, 238
		// gesture lock, 170 user info.
		int taskId =  task.getTaskID();
		try {
			if (obj != null) {
				AppLog.e("DortadexApp", "——onCompleted taskId = " + taskId + " " + getClass().getName());
				JSONObject jsonObject = JSON.parseObject(obj.toString());

				if (taskId == 116) {
					getCodeOver(jsonObject);
				} else if (taskId == 117) {
					checkCodeOverToLogin(jsonObject);
				}else if(taskId == 115) {
					loginOver(jsonObject);
				}else if(taskId == 160){
					guestLoginOver(jsonObject);
				}else if(taskId == 238){
					handleGestureLockOver(jsonObject);
				}else if(taskId == 170){
					//老接口，请求用户信息
					handleUserInfoOver(obj.toString());
				}
			}
		} catch (Exception e) {
			// Any handler exception ends the flow here: the dialog closes, the countdown stops and
			// the error goes to CrashHandler.
			e.printStackTrace();
			dismissProgressDialog();
			stopCountdown();
			CrashHandler.getInstance().handleErrorMessage(e);
		} finally{
			// Runs even after an exception or a null response, so tasks 238 and 170 always end on
			// the home screen.
			if(taskId == 238 || taskId == 170){
				goHome();
			}
		}
	}
	
	@Override
	public void onError(RequestTask task,Exception e) {
		e.printStackTrace();
		dismissProgressDialog();
		int taskId =  task.getTaskID();
		// A failed gesture lock or user info request still goes home, since login itself already
		// succeeded.
		if(taskId == 238 || taskId == 170){
			goHome();
		}else if (taskId == 115 || taskId == 116 || taskId == 117) {
			// HttpHostConnectException extends ConnectException, so it must be tested first to get
			// the generic toast instead of the raw message.
			if (e instanceof UnknownHostException || e instanceof HttpHostConnectException) {
				ToastUtils.toast(context, R.string.connect_exception);
			} else if (e instanceof ConnectException) {
				e.getMessage();
				ToastUtils.toast(context, e.getMessage());
			} else {
				ToastUtils.toast(context, R.string.connect_timeout);
			}
		} 
		stopCountdown();
	}
	
	@Override
	protected void clearFields() {
		// Unregisters only if regSmsReceiver ran, then clears both fields so the receiver can be
		// registered again.
		if (smsReceiver != null && smsFilter != null) {
			context.unregisterReceiver(smsReceiver);
			smsFilter = null;
			smsReceiver = null;
		}
	}
	
	@Override
	protected void initListeners() {
		// The get-code button is enabled whenever the filtered, trimmed phone text is non-empty.
		// The clear icon is shown then only if the field has focus.
		int phoneLen = UiUtils.filter86(phoneInput.getText().toString()).trim().length();
		if (phoneLen <= 0) {
			setGetcode(null, false);
		} else {
			setGetcode(null, true);
			int visibility = phoneInput.isFocused()?View.VISIBLE:View.GONE;
			deletePhoneView.setVisibility(visibility);
		}
	}
	
	/** 短信广播接收者 */
	private class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU becomes one SmsMessage, and every message body is checked separately.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			for (Object pdu : pdus) {
				SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
				String content = smsMessage.getDisplayMessageBody();
				handleSmsContent(content);
			}
		}
	}
	
	private void handleSmsContent(String content){
		// Only messages containing the fixed marker phrase are used.
		if (content.contains("您的动态密码为")) {// 如果短信内容含有识别码的标志
			// Keeps the first run of six digits, so "code 123456, valid 5 min" gives "123456".
			// Without six digits the text is left unchanged.
			String code = content.replaceAll(".*?(\\d{6}).*", "$1"); 
			// Clearing and then appending puts the code in with the cursor at its end.
			pwdInput.setText("");
			pwdInput.append(code); 
		}
	}
	
	/**
	 * Releases the SMS receiver the same way clearFields does.
	 */
	public void realse(){
		clearFields();
	}
}
