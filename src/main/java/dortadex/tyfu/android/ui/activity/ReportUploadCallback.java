/*
 * Upload result callback for one MessageRecord. Success deletes its draft row and, only if that
 * deletion succeeds, the files named in its comma-separated resource list, then sends message 2.
 * Failure and exception both save the record as a draft and send message 3, which
 * ReportMessageHandler turns into a toast and a list reload. Progress updates are ignored.
 */
package dortadex.tyfu.android.ui.activity;

import android.text.TextUtils;

import dortadex.tyfu.android.account.UploadRunnable;
import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.database.dao.ReportDao;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.StorageUtils;

class ReportUploadCallback implements UploadRunnable.UploadCallback {

	final MyReportActivity activity;
	private final MessageRecord report;

	ReportUploadCallback(MyReportActivity activity, MessageRecord report) {
		super();
		this.activity = activity;
		this.report = report;
	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onSuccessed(String url) {
		// 将草稿数据库的数据删除
		if (ReportDao.getInstance().delete(report)) {
			// 将草稿箱的资源删除
			String resurl = report.getUploadResourceUrls();
			if (!TextUtils.isEmpty(resurl)) {
				// For example, "a.jpg,b.jpg" yields two names, and StorageUtils.delete runs once
				// for each.
				String[] names = resurl.split(",");
				for (String name : names) {
					StorageUtils.delete(name);
				}
			}
		}
		// Sent whether or not the draft deletion succeeded.
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onFailed(String err) {
		AppLog.error("onFailed-->" + err);
		// 将上报内容存储到草稿
		try {
			// An insert error is logged and does not stop message 3 from being sent.
			ReportDao.getInstance().insert(report);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("上报信息草稿存储失败");
		}
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public void onException(Exception error) {
		AppLog.error("onException-->" + error);
		// 将上报内容存储到草稿
		try {
			ReportDao.getInstance().insert(report);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("上报信息草稿存储失败");
		}
		activity.handler.sendEmptyMessage(3);

	}

}
