/*
 * Builds one HttpRequest per public call and runs it through a new RequestTask right away; the
 * result comes back through the TaskListener and task id stored on that request. Most calls send a
 * plain HTTP path under /data, and many of these embed the account id that getUserId reads from
 * AppPreferences. The SOAP calls instead set an XML search element plus a service name and URI,
 * with attribute values passed through xmlAttr. The upload calls attach file maps and form
 * parameters. Each call creates its own request and task, and the singleton keeps no per-request
 * state.
 */
package dortadex.tyfu.android.account;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import dortadex.tyfu.android.bean.HttpRequest;
import dortadex.tyfu.android.bean.NamedFile;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 管理Http或soap请求的实例管理类。
 */
public class RequestManager {

	/**
	 * Lazily creates the shared instance with double-checked locking: the outer null test skips
	 * the lock once the instance exists, and the inner test stops two threads that both saw null
	 * from each constructing one.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	private static final String TAG = RequestManager.class.getSimpleName();
	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
	 * constructed object rather than a partly published reference.
	 */
	private static volatile RequestManager instance;

	/**
	 * Read again on every call rather than cached, so a login or logout that changes the stored id
	 * shows up in the next path built. With no stored id it returns "-1", and paths then contain
	 * "/-1/".
	 */
	public String getUserId() {
		String userId = AppPreferences.getInstance().getProcessString(
						"dortadex_account_id", "-1");
		AppLog.e(TAG, "userId=" + userId);
		return userId;
	}

	/**
	 * 处理登录、获取验证码、校验验证码及登出请求。
	 * 配置为账号密码登录时只设置账号和密码，否则按任务id设置对应的参数和接口名。
	 * 
	 * @param listener
	 *            任务 反馈结果
	 * @param username
	 * @param password
	 * @param deviceid
	 * @param token
	 * @param task_id
	 */
	public void check_login(TaskListener listener, String username,
			String password, String deviceid, String token, int task_id) {
		HttpRequest mRequest = new HttpRequest();
		mRequest.setTaskID(task_id);
		// Files are cleared explicitly; the login flow sends only fields.
		mRequest.setFileParams(null);
		mRequest.setListerner(listener);
		mRequest.setHttpRequest(true);
		// The device id is set for every task id and both login modes, before the branch below.
		mRequest.setDeviceid(deviceid);

		// When the account-and-password flag is set, task_id does not matter: only phone number
		// and password are set, and no function name or token is set.
		if (AppPreferences.getInstance().getProcessBoolean(
				"dortadex_conf_is_username_pwd", false)) {// 账号密码登录时
			mRequest.setPhoneNumber(username);
			mRequest.setPassword(password);
		} else {// 手机号登录时
			// Phone login picks fields by task id. For example, 117 sets phone number, password
			// and "vuserverify", while 115 and 118 send only the token. Any other id leaves just
			// the common fields set above.
			switch (task_id) {
			case 116:
				mRequest.setPhoneNumber(username);
				mRequest.setFunctionName("vusergen");
				break;
			case 117:
				mRequest.setPhoneNumber(username);
				mRequest.setPassword(password);
				mRequest.setFunctionName("vuserverify");
				break;
			case 115:
				mRequest.setToken(token);
				mRequest.setFunctionName("vuserlogon");
				break;
			case 118:
				mRequest.setToken(token);
				mRequest.setFunctionName("vuserlogout");
				break;
			}
		}

		RequestTask requestTask = new RequestTask(mRequest);
		requestTask.execute();
	}

	/**
	 * 游客登录
	 * 
	 * @param listener
	 * @param devideId
	 * @param task_id
	 */
	public void guestLogin(TaskListener listener, String devideId, int task_id) {
		// The device id is concatenated into the query unencoded; devideId "abc" gives
		// "/logon.json.do?p=vuserguest&devid=abc".
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent("/logon.json.do?p=vuserguest"
				+ "&devid=" + devideId);
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * param 个人信息
	 * 
	 */
	public void sendUserInfo(TaskListener listener, int task_id, String param) {
		// param is used as the whole request content, so the caller supplies the complete path.
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent(param);
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 上传坐标信息，返回请求地址
	 * 
	 */
	@SuppressLint("SdCardPath") 
	public String sendLocationInfo(TaskListener listener, int task_id, String sign, String userId) {
		// Uses the userId argument instead of getUserId. It returns exactly the path it submitted;
		// userId "42" and sign "s1" give "/data/location/sign/42/s1".
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strAdd = new StringBuffer("/data/location/sign/");
		strAdd.append(userId).append("/").append(sign);
		mRequest.setContent(strAdd.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
		return strAdd.toString();
	}
	
	/**
	 * 获取个人信息
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void getUserInfo(TaskListener listener, int task_id) {
		// Yields "/data/user/<id>/info/", with a trailing slash that the other user paths in this
		// class do not have.
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		strSearch.append("/data/user/")
				.append(getUserId())
				.append("/info/");
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取消息列表
	 * 
	 * @param listener
	 * @param task_id
	 * @param pageNo
	 */
	public void getNoticeList(TaskListener listener, int task_id, int pageNo) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		// The page size is fixed at 15; pageNo 2 gives "/data/jbpm/searchbroads/2/15".
		strSearch.append("/data/jbpm/searchbroads/").append(pageNo).append("/" + 15);
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取收藏消息列表
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void getCollectNoticeList(TaskListener listener, int task_id) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		// A fixed path with no user id or paging.
		strSearch.append("/data/jbpm/").append("getCollectNoticeList");
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取消息详情
	 * 
	 * @param listener
	 * @param task_id
	 * @param param
	 */
	public void getNoticeDetails(TaskListener listener, int task_id, String param) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		// param is appended raw; a null param becomes the text "null" through StringBuffer.append.
		strSearch.append("/data/jbpm/getNotice/").append(param);
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取消息收藏状态
	 * 
	 * @param listener
	 * @param task_id
	 * @param noticeId
	 */
	public void getCollectNotice(TaskListener listener, int task_id, String noticeId) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer serach = new StringBuffer();
		// Unlike collectNotice, this fetches the state instead of changing it; the id is appended
		// raw.
		serach.append("/data/jbpm/getCollectNotice/").append(noticeId);
		mRequest.setContent(serach.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 收藏消息
	 * 
	 * @param listener
	 * @param task_id
	 * @param noticeId
	 */
	public void collectNotice(TaskListener listener, int task_id, String noticeId) {
		// collectNotice and cancelCollectNotice differ only in the path segment, so the server
		// tells them apart by path alone.
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		strSearch.append("/data/jbpm/collectNotice/").append(noticeId);
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 取消收藏消息
	 * 
	 * @param listener
	 * @param task_id
	 * @param noticeId
	 */
	public void cancelCollectNotice(TaskListener listener, int task_id, String noticeId) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		strSearch.append("/data/jbpm/cancelCollectNotice/").append(noticeId);
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取数据，一般的网络请求，返回json字符串
	 * 
	 * @param listener
	 * @param task_id
	 *            任务id
	 * @param jbpm
	 *            为true时在地址中加入用户id
	 * @param type
	 *            参数类型 topicType
	 * @param value
	 *            topicType对应的值
	 * @param extra
	 *            附加值 如分页的页码
	 */
	public void requestWebData(TaskListener listener, int task_id,
			boolean jbpm, String type, int value, String... extra) {
		// All path logic lives in the five-argument buildUrl; this method only wraps the result in
		// a request.
		HttpRequest mRequest = new HttpRequest();

		mRequest.setContent(buildUrl(task_id, jbpm, type, value, extra));
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取数据，一般的网络请求，返回json字符串
	 * 
	 * @param listener
	 * @param task_id
	 *            任务id
	 * @param extra
	 *            附加值 如分页的页码
	 */
	public void requestWebListData(TaskListener listener, int task_id,
			String... extra) {
		HttpRequest mRequest = new HttpRequest();

		// For example, extra {"jbpm","list","3"} gives "/data/jbpm/list/3", and no extra gives
		// just "/data".
		mRequest.setContent(buildUrl(extra));
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);

		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 网络请求的url拼接。 其中任务标识id决定拼接的路径。
	 * 
	 * @param task_id
	 *            任务id
	 * @param type
	 *            多个任务使用同一个id时，type 作为区分
	 * @param extra
	 *            额外请求的值
	 * @return 拼接好的地址
	 */
	private String buildUrl(int task_id, boolean jbpm, String type, int value,
			String... extra) {
		// Segments are added in a fixed order: "/data", then "/user/<id>" if jbpm, then "/art"
		// unless the task is excluded, then a task segment, then a type segment, then each extra.
		StringBuffer strAdd = new StringBuffer();
		strAdd.append("/data");
		if (jbpm) {
			strAdd.append("/user/");
			strAdd.append(getUserId());
		}

		// The seven ids listed here omit "/art"; every other id, including 130, gets it.
		if (task_id == 108
				|| task_id == 106
				|| task_id == 121
				|| task_id == 133
				|| task_id == 142
				|| task_id == 135
				|| task_id == 139) {
			// 不需要拼接默认值("/art")的任务
		} else {
			strAdd.append("/art");
		}
		try {
			// 处理其他字段
			if (130 == task_id) {
				strAdd.append("/subject:" + value);
			} else if (task_id == 133) {
				// For example, task 133, value 7, no type and extra {"2"} give
				// "/data/weibo/key:7/2", with no "/art" because 133 is excluded.
				strAdd.append("/weibo/key:" + value);
			} else if (task_id == 142) {
				strAdd.append("/weibo/kperson:" + value);
			}

			// 按type将其字段值作为参数拼接。
			if ("SUBJECT".equals(type)) {
				strAdd.append("/type:" + value);
			} else if ("KEYWORD".equals(type)
					|| "TOPIC".equals(type)) {
				strAdd.append("/key:" + value);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Each extra gets its own leading slash, and a null element is written as "/null".
		for (int i = 0; i < extra.length; i++) {
			strAdd.append("/" + extra[i]);
		}
		return strAdd.toString();
	}

	/**
	 * 在"/data"后依次拼接各个路径段
	 * 
	 * @param extra
	 *            路径段
	 * @return 拼接好的地址
	 */
	private String buildUrl(String... extra) {
		// No user id, "/art" or task logic; it only joins the segments after "/data".
		StringBuffer strAdd = new StringBuffer();
		strAdd.append("/data");

		for (int i = 0; i < extra.length; i++) {
			strAdd.append("/" + extra[i]);
		}
		return strAdd.toString();
	}

	/**
	 * 获取历史坐标
	 */
	public void getHistoryLocation(TaskListener listener, int task_id,
			String sign) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer stringBuffer = new StringBuffer("/data/location/step/");
		// Yields "/data/location/step/<id>/<sign>/0/10000"; the last two segments are constant.
		stringBuffer.append(getUserId())
				.append("/").append(sign).append("/").append("0").append("/")
				.append(10000);
		mRequest.setContent(stringBuffer.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 上传身份证图片及参数
	 * 
	 * @param listener
	 * @param task_id
	 * @param files
	 * @param params
	 */
	public void sendIDCardData(TaskListener listener, int task_id, File files,
			Map<String, String> params) {
		// files must be non-null because its name is read as the map key. This request does not
		// call setHttpRequest(true) and carries a file map and form params instead.
		HttpRequest mRequest = new HttpRequest();
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put(files.getName(), files);
		mRequest.setContent("/idcard.do?p=match");
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(fileParams);
		mRequest.setParams(params);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 提交评论数据
	 */
	public void commentSendRelease(TaskListener listener, int task_id, ReportBean data, int mem_id,
			String comment) {
		HttpRequest mRequest = new HttpRequest();
		// mem_id goes through %s as its decimal text. Only the comment text is passed through
		// xmlAttr; the topic id is formatted as returned by getTopicId.
		String search =
		 String.format("<search xmlns=\"\" dispatch=\"saveComment\" topicid=\"%s\" memberid=\"%s\" content=\"%s\"></search>", 
				 data.getTopicId(), mem_id, xmlAttr(comment));
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(null);
		mRequest.setListerner(listener);
		mRequest.setSoapRequest(true);
		mRequest.setSoapName("AppMessageRequest");
		mRequest.setSoapUri("dortadexJbpm");
		mRequest.setSearch(search);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 修改用户的头像
	 * 
	 * @param listener
	 * @param task_id
	 * @param files
	 */
	public void uploadHeaderFile(TaskListener listener, int task_id, File files) {
		// Uses the same single-file map pattern as sendIDCardData but with no form parameters;
		// files must be non-null.
		HttpRequest mRequest = new HttpRequest();
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put(files.getName(), files);
		mRequest.setContent("/sys/uploadPhoto.do?p=uploadPhoto");
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(fileParams);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 获取同事列表
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void getWorkMates(TaskListener listener, int task_id) {
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		// A path-only request built from the current account id.
		strSearch.append("/data/location/upoints/").append(getUserId());
		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 提交身份证信息给后台验证
	 * 
	 * @param listener
	 * @param task_id
	 * @param params
	 */
	public void sendIDCardNum(TaskListener listener, int task_id,
			Map<String, String> params) {
		// Sends an empty file map rather than null, together with the given params, to the same
		// endpoint as sendIDCardData.
		HttpRequest mRequest = new HttpRequest();
		Map<String, File> fileParams = new HashMap<String, File>();
		mRequest.setContent("/idcard.do?p=match");
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(fileParams);
		mRequest.setParams(params);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 提交身份证信息给后台验证
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void sendIDCardNum(TaskListener listener, int task_id) {
		// This overload sets the HTTP flag and attaches no files or params.
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent("/idcard.do?p=match");
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 获取流动人口列表
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void getMobilePopulationInputListData(TaskListener listener,
			int task_id, int pageIndex, String userId) {
		// Page size is fixed at 15 and pageIndex goes through %d. If userId is null, xmlAttr
		// returns null and String.format writes the text "null" into the attribute.
		HttpRequest mRequest = new HttpRequest();
		String search = String
				.format("<search xmlns=\"\" dispatch=\"list\" npage=\"%d\" npagecount=\"%d\" f_user_id=\"%s\" ></search>",
						pageIndex, 15, xmlAttr(userId));
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(null);
		mRequest.setListerner(listener);
		mRequest.setSoapRequest(true);
		mRequest.setSoapName("HumanConfRequest");
		mRequest.setSoapUri("dortadexLBSWork");
		mRequest.setSearch(search);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 获取流动人口详情
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void getMobilePopulationDetails(TaskListener listener, int task_id,
			String id) {
		// The id is the only variable attribute; it uses the same SOAP service name and URI as the
		// list call above.
		HttpRequest mRequest = new HttpRequest();
		String search = String.format(
				"<search id=\"%s\" xmlns=\"\" dispatch=\"get\" ></search>", xmlAttr(id));
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(null);
		mRequest.setListerner(listener);
		mRequest.setSoapRequest(true);
		mRequest.setSoapName("HumanConfRequest");
		mRequest.setSoapUri("dortadexLBSWork");
		mRequest.setSearch(search);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 提交用户签到位置
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void sendSignLocation(TaskListener listener, int task_id,
			String signStatus, String signAddress, String longitude,
			String latitude) {
		// All four values are escaped; a value such as a"b becomes a&quot;b inside the attribute.
		HttpRequest mRequest = new HttpRequest();
		String search = String
				.format("<search xmlns=\"\" dispatch=\"attendSave\" sign_status=\"%s\" sign_address=\"%s\" sign_longitude=\"%s\" sign_latitude=\"%s\"></search>",
						xmlAttr(signStatus), xmlAttr(signAddress), xmlAttr(longitude), xmlAttr(latitude));
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(null);
		mRequest.setListerner(listener);
		mRequest.setSoapRequest(true);
		mRequest.setSoapName("AppAttendRequest");
		mRequest.setSoapUri("dortadexAttend");
		mRequest.setSearch(search);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 提交获取签到记录
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void getSignMessage(TaskListener listener, int task_id, String today) {
		// today is appended raw as the last path segment.
		HttpRequest mRequest = new HttpRequest();
		StringBuffer strSearch = new StringBuffer();
		strSearch.append("/data/attend/attendHistoryByday/").append(today);

		mRequest.setContent(strSearch.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 提交请假请求
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void sendLeaveApply(TaskListener listener, int task_id,
			String type, String reason, String leave_begin_time,
			String leave_end_time) {
		// Uses the same SOAP service as sendSignLocation, with dispatch "applyLeave" and all four
		// fields escaped.
		HttpRequest mRequest = new HttpRequest();
		String search = String
				.format("<search xmlns=\"\" dispatch=\"applyLeave\" type=\"%s\" reason=\"%s\" leave_begin_time=\"%s\" leave_end_time=\"%s\"></search>",
						xmlAttr(type), xmlAttr(reason), xmlAttr(leave_begin_time), xmlAttr(leave_end_time));
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(null);
		mRequest.setListerner(listener);
		mRequest.setSoapRequest(true);
		mRequest.setSoapName("AppAttendRequest");
		mRequest.setSoapUri("dortadexAttend");
		mRequest.setSearch(search);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 基本情况登记上传接口
	 * 
	 * @param listener
	 * @param task_id
	 */
	public void sendBasicFloatPeople(TaskListener listener, int task_id,
			Map<String, NamedFile> rFile,
			Map<String, String> params) {
		// The NamedFile map and params are passed through as given, using setFileParamBeans rather
		// than the File map used by the other uploads.
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent("/action/human.do?p=entry");
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setFileParamBeans(rFile);
		mRequest.setParams(params);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}

	/**
	 * 设置手势密码
	 */
	public void setGestureLockPwd(TaskListener listener, int task_id,
			String userId, String pwd, String tr) {
		// Uses the userId argument rather than getUserId. tr is optional: with userId "42", pwd
		// "1234" and tr empty or null, the path is "/data/user/42/setLock/1234"; with tr "x" it
		// ends in "/1234/x".
		StringBuilder strBuilder = new StringBuilder("/data/user/");
		strBuilder.append(userId).append("/setLock/").append(pwd);
		if(!TextUtils.isEmpty(tr))
			strBuilder.append("/").append(tr);
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent(strBuilder.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 删除手势密码
	 */
	public void deleteGestureLockPwd(TaskListener listener, int task_id) {
		// Deletion and the two methods below all build "/data/user/<id>/" plus a fixed action
		// segment.
		StringBuilder strBuilder = new StringBuilder("/data/user/");
		strBuilder.append(getUserId()).append("/delLock");
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent(strBuilder.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取手势密码
	 */
	public void getGestureLockPwd(TaskListener listener, int task_id) {
		StringBuilder strBuilder = new StringBuilder("/data/user/");
		strBuilder.append(getUserId()).append("/getLock");
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent(strBuilder.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 注册环信用户
	 */
	public void registerHuanXinUser(TaskListener listener, int task_id) {
		StringBuilder strBuilder = new StringBuilder("/data/user/");
		strBuilder.append(getUserId()).append("/regEasemobUser");
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent(strBuilder.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 登出 
	 * @param listener
	 * @param task_id
	 * @param deviceid 设备id
	 * @param token 令牌
	 */
	public void Logout(TaskListener listener, int task_id,String deviceid, String token) {
		// Device id and token are concatenated into the query unencoded. This is a separate
		// endpoint from the "vuserlogout" function name that check_login sets for task 118.
		HttpRequest mRequest = new HttpRequest();
		mRequest.setContent("/logout.xml.do?devid="+deviceid+"&p=vuserlogout&token="+token);
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取联系人
	 */
	public void getLinkmans(TaskListener listener, int task_id) {
		// linkmans and friends differ only in the final path segment.
		HttpRequest mRequest = new HttpRequest();
		StringBuilder strBuilder = new StringBuilder("/data/user/");
		strBuilder.append(getUserId()).append("/linkmans");
		mRequest.setContent(strBuilder.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取好友
	 */
	public void getFriends(TaskListener listener, int task_id) {
		HttpRequest mRequest = new HttpRequest();
		StringBuilder strBuilder = new StringBuilder("/data/user/");
		strBuilder.append(getUserId()).append("/friends");
		mRequest.setContent(strBuilder.toString());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 获取举报消息类型
	 */
	public void getReportMsgType(TaskListener listener, int task_id) {
		HttpRequest mRequest = new HttpRequest();
		// The user id is appended with string concatenation; the "-1" default from getUserId is
		// sent the same way.
		mRequest.setContent("/data/jbpm/selectCtype/" + getUserId());
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setHttpRequest(true);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
	/**
	 * 将文本转为可放入XML属性值的形式
	 */
	private static String xmlAttr(String value) {
		// Null passes through unchanged, so String.format later prints "null". Otherwise
		// TextUtils.htmlEncode replaces characters such as <, >, & and quotes with entities.
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	/**
	 * 程序崩溃，上传错误日志
	 * @param listener
	 * @param task_id
	 */
	public void uploadCrashLog(TaskListener listener, int task_id, File files) {
		// files must be non-null; the single log file is keyed by its own name, as in
		// uploadHeaderFile.
		HttpRequest mRequest = new HttpRequest();
		Map<String, File> fileParams = new HashMap<String, File>();
		fileParams.put(files.getName(), files);
		mRequest.setContent("/log.exception.do?p=send");
		mRequest.setListerner(listener);
		mRequest.setTaskID(task_id);
		mRequest.setFileParams(fileParams);
		RequestTask task = new RequestTask(mRequest);
		task.execute();
	}
	
}
