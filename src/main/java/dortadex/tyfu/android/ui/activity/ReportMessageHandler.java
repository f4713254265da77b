/*
 * Handler callback that applies the results from the loaders and the upload callback to
 * MyReportActivity's reportList and pull-to-refresh view on the handler's thread. Every message
 * first dismisses a visible progress dialog. Codes 2 and 3 come from ReportUploadCallback and
 * restart the load, 4 and 1 come from ReportListLoader and replace the list with fresh or cached
 * data, 5 and 6 come from ReportMoreLoader, and 7 removes a report by topic id.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import dortadex.tyfu.android.bean.ApiResult;
import dortadex.tyfu.android.bean.ReportBean;
import dortadex.tyfu.android.bean.ReportResponseBean;
import dortadex.tyfu.android.utils.AppLog;

class ReportMessageHandler implements Handler.Callback {

	final MyReportActivity activity;
	

	ReportMessageHandler(MyReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		// Upload success and failure differ only in the toast; both start the refresh animation
		// and reload the list.
		case 2:
			activity.showToast("上报成功");
			activity.listLayout.startRefresh(true);
			activity.onRefresh();
			activity.loadReportList();
			break;
		case 3:
			activity.showToast("上报失败");
			activity.listLayout.startRefresh(true);
			activity.onRefresh();
			activity.loadReportList();
			break;
		case 4: {
			// On success the whole list is replaced; on failure the old items stay and the
			// server's message is shown.
			ReportResponseBean resultData = (ReportResponseBean) msg.obj;
			if (resultData.isSuccess()) {
				activity.reportList.clear();
				List<ReportBean> list = resultData.getData().getItems();
				if (list != null && list.size() > 0) {
					activity.reportList.addAll(list);
				}
			} else {
				activity.showToast(resultData.getMessage());
			}
			activity.finishRefresh();
			// hasMore decides whether pulling from the end stays enabled: BOTH allows loading
			// more, PULL_FROM_START allows only refresh.
			if (resultData.getData().hasMore()) {
				activity.listLayout.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				activity.listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
			break;
		case 5: {
			ReportResponseBean resultData = (ReportResponseBean) msg.obj;
			if (resultData.isSuccess()) {
				List<ReportBean> list = resultData.getData().getItems();
				if (list != null && list.size() > 0) {
					// Appends only items whose topic id is not already present; for example, with
					// ids A and B listed and a page of B and C, only C is added.
					for (ReportBean msg2 : list) {
						boolean isExist = false;
						for (ReportBean msg1 : activity.reportList) {
							if (msg1.getTopicId().equals(msg2.getTopicId())) {
								isExist = true;
								break;
							}
						}
						if (!isExist) {
							activity.reportList.add(msg2);
						}
					}
				} else {
					activity.showToast("没有更多数据了");
				}
			} else {
				activity.showToast(resultData.getMessage());
			}
			activity.finishRefresh();
			if (resultData.getData().hasMore()) {
				activity.listLayout.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				activity.listLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
			break;
		// msg.obj is the error text built by ReportMoreLoader.
		case 6:
			activity.finishRefresh();
			activity.showToast((String) msg.obj);
			break;

		case 1: {
			// Null means neither the network nor the cache produced data; otherwise the cached
			// bean replaces the list if it is marked successful.
			if (msg.obj == null) {
				activity.showToast("网络异常，获取上报列表失败");
			} else {
				activity.showToast("网络异常,已加载缓存");
				ReportResponseBean resultCache = (ReportResponseBean) msg.obj;
				if (resultCache.isSuccess()) {
					activity.reportList.clear();
					List<ReportBean> list = resultCache.getData().getItems();
					if (list != null) {
						activity.reportList.addAll(list);
					}
				}
			}
			activity.finishRefresh();
		}
			break;
		case 7: {
			activity.progressDialog.dismiss();
			ApiResult result = (ApiResult) msg.obj;
			if (result.isSuccess() && activity.reportList != null) {
				// Only the first report whose topic id equals the result tag is removed; the break
				// right after remove keeps the for-each iterator from continuing over the changed
				// list.
				for (ReportBean report : activity.reportList) {
					if ( result.getTag().equals( report
							.getTopicId() )) {
						activity.reportList.remove(report);
						break;
					}
				}
			} else {
				activity.showToast(result.getMessage());
			}
			activity.finishRefresh();
		}
			break;
		default:
			break;
		}

		 
		AppLog.warn("上报列表的条目个数：" + activity.reportList.size());
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}
}
