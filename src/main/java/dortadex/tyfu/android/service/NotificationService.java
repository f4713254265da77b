/*
 * Opens the screen for a tapped message: it reads the MsgInfo extra, picks the activity by message
 * code, 7 or 20, starts it, and stops itself after each start command; other codes start nothing.
 */
package dortadex.tyfu.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.ui.activity.MyReportActivity;
import dortadex.tyfu.android.ui.activity.NoticeDetailsActivity;
import dortadex.tyfu.android.utils.UiUtils;

public class NotificationService extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String clsName = UiUtils.getTopClassName(NotificationService.this);
		MsgInfo msg = (MsgInfo) intent.getSerializableExtra(MsgInfo.class.getSimpleName());
		Intent starter = new Intent();
		// A new-task flag is needed because the activity is started from a service rather than
		// from an activity.
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		starter.putExtra(MsgInfo.class.getSimpleName(), msg);
		switch (msg.getMsgcode())
		{
			// 通知消息
			case 7:
				starter.setClass(NotificationService.this, NoticeDetailsActivity.class);
				// When the top activity's class name ends with this screen's name, clear-top is
				// added so the existing instance in the task is used and anything above it is
				// closed, rather than a second copy pushed.
				if (clsName != null && clsName.endsWith(NoticeDetailsActivity.class.getSimpleName()))
				{
					starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(starter);
				break;
			// 上报信息
			case 20:
				starter.setClass(NotificationService.this, MyReportActivity.class);
				if (clsName != null && clsName.endsWith(MyReportActivity.class.getSimpleName()))
				{
					starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(starter);
				break;
		}
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}
}
