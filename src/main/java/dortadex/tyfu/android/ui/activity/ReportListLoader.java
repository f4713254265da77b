/*
 * Background loader for the first page of reports: it requests the list endpoint, parses the
 * response body's params as a ReportResponseBean, and posts the outcome to MyReportActivity's
 * handler, where ReportMessageHandler consumes it. A parsed response is cached under
 * DORTADEX_CACHE_TOPIC_JSON and sent as message 4. Otherwise, an empty reply falls back to that
 * cache and is sent as message 1, while an error reply triggers login on UserOffline or sends
 * message 1 with null.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.account.LoginManager;
import dortadex.tyfu.android.account.UploadHelper;
import dortadex.tyfu.android.bean.ErrorResponse;
import dortadex.tyfu.android.bean.ReportResponseBean;
import dortadex.tyfu.android.database.dao.PushMessageDao;
import dortadex.tyfu.android.huanxin.util.ResponseParser;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.JsonCacheManager;

class ReportListLoader implements Runnable {

	final MyReportActivity activity;
	

	ReportListLoader(MyReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		String retval = null;
		ReportResponseBean beanData = null;
		try {
			// The path is always /data/jbpm/list/0/24; ReportMoreLoader continues from the current
			// list size.
			String path = String
					.format("/data/jbpm/list/%s/%s", 0, 24);
			retval = UploadHelper.getInfo(AppConstants.getAbsoluteUrl(path));

			// Any exception from the request or the parsing is caught below and leaves beanData
			// null, which sends control to the fallback branch.
			beanData = JSON.parseObject(ResponseParser.getBodyResponse(retval).getBody().getParams(),
					ReportResponseBean.class);
			if(beanData!=null){
				// The raw response is cached rather than the bean, so the fallback path can run
				// the same parsing on it.
				JsonCacheManager.getInstance().setStringKey("DORTADEX_CACHE_TOPIC_JSON", retval);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (beanData != null) {
			// Pushed messages with code 20 are deleted only after a successful load.
			PushMessageDao.getInstance().deleteByMsgCode(20);
			activity.handler.sendMessage(activity.handler.obtainMessage(
					4, beanData));
		} else {
			// An empty reply is treated as a network failure, and only then is the cache read.
			if (TextUtils.isEmpty(retval)) {
				// 网络异常，加载本地缓存
				try {
					String jsonCache = JsonCacheManager.getInstance().getStringKey("DORTADEX_CACHE_TOPIC_JSON", "");
					AppLog.warn("jsonCache="+jsonCache);
					beanData = JSON.parseObject(ResponseParser.getBodyResponse(jsonCache).getBody().getParams(),
							ReportResponseBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sent from finally, so message 1 goes out even when reading or parsing the
					// cache fails; beanData is then null and the handler shows the failure toast.
					activity.handler.sendMessage(activity.handler.obtainMessage(
							1, beanData));
				}
			} else {
				ErrorResponse errRes = ResponseParser.getResponseErrorBean(retval);
				if (errRes != null) {
					String errCode=errRes.getHeader().getErrcode();
					if ("UserOffline".equals(errCode)) {
						// No handler message is sent in this case.
						LoginManager.login(activity);
						return;
					}
				}
				activity.handler.sendMessage(activity.handler.obtainMessage(
						1, beanData));
			}
		}
	}
}
