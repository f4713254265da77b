/*
 * Background loader for the next page: it derives the range from the current list size, parses the
 * reply like ReportListLoader, and posts either message 5 with the bean or message 6 with an error
 * text. It neither reads nor updates the JSON cache.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.account.LoginManager;
import dortadex.tyfu.android.account.UploadHelper;
import dortadex.tyfu.android.bean.ErrorResponse;
import dortadex.tyfu.android.bean.ReportResponseBean;
import dortadex.tyfu.android.huanxin.util.ResponseParser;

class ReportMoreLoader implements Runnable {

	final MyReportActivity activity;
	

	ReportMoreLoader(MyReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		String retval = null;
		ReportResponseBean beanData = null;
		try {
			// With 24 items loaded the path becomes /data/jbpm/list/25/49; the list size is read
			// here on the background thread.
			String path = String.format("/data/jbpm/list/%s/%s",
					(activity.reportList.size() + 1),
					(activity.reportList.size() + 25));
			retval = UploadHelper.getInfo(AppConstants.getAbsoluteUrl(path));
			beanData = JSON.parseObject(ResponseParser.getBodyResponse(retval).getBody().getParams(),
					ReportResponseBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (beanData != null) {
			activity.handler.sendMessage(activity.handler.obtainMessage(
					5, beanData));
		} else {
			// Default text for an empty reply or one that isn't an error response; a parsed error
			// header supplies its own errmsg instead.
			String errMsg = "网络异常,获取更多数据失败";
			if (!TextUtils.isEmpty(retval)) {
				ErrorResponse errRes = ResponseParser.getResponseErrorBean(retval);
				if (errRes != null) {
					String errCode=errRes.getHeader().getErrcode();
					if ("UserOffline".equals(errCode)) {
						// As in ReportListLoader, UserOffline triggers login and no message is
						// sent.
						LoginManager.login(activity);
						return;
					}
					errMsg=errRes.getHeader().getErrmsg();
				}
			}
			activity.handler.sendMessage(activity.handler.obtainMessage(
					6, errMsg));
		}
		
	}
}
