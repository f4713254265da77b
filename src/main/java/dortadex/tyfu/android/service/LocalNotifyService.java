/*
 * Keeps the location recording service in step with the stored auto-login flag. A minute-tick
 * receiver registered in onCreate, plus onStartCommand, onTrimMemory and onDestroy, all funnel
 * into syncLocationService, which starts RecordLocationService and broadcasts a notice when the
 * flag is set, or stops it and this service otherwise.
 */
package dortadex.tyfu.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;

/**
 * 
 * ClassName:LocalNotifyService 
 * @Function: 本服务用于监听系统时间变化，同步位置记录服务工作状态
 *
 */
@Deprecated
public class LocalNotifyService extends Service {
	/**
	 * Registered in onCreate and unregistered in onDestroy; the system time-tick broadcast can
	 * only be received through a receiver registered at runtime like this one.
	 */
	private TimeTickReceiver timeTickReceiver;
	/**
	 * Built once on the first sync and reused for both starting and stopping the location service.
	 */
	private Intent locationIntent;

	@Override
	public void onCreate() {
		AppLog.warn("LocalNotifyService-->onCreate");
		timeTickReceiver = new TimeTickReceiver();
		LocalNotifyService.this.registerReceiver(timeTickReceiver, timeTickReceiver.getIntentFilter());
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.warn("LocalNotifyService-->onStartCommand");
		syncLocationService();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTrimMemory(int level) {
		syncLocationService();
		super.onTrimMemory(level);
	}

	@Override
	public void onDestroy() {
		AppLog.warn("LocalNotifyService-->onDestroy");
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
		}
		syncLocationService();
		super.onDestroy();
	}

	/**
	 * Runs on every trigger; when the flag is false this service also stops itself, so while
	 * logged out it ends after its first sync.
	 */
	private void syncLocationService() {
		if (locationIntent == null) {
			locationIntent = new Intent(LocalNotifyService.this, RecordLocationService.class);
		}
		boolean isLogin = AppPreferences.getInstance().getProcessBoolean("dortadex_conf_is_auto_login", false);
		AppLog.warn("LocalNotifyService:isLogin=" + isLogin);
		if (isLogin) {
			LocalNotifyService.this.startService(locationIntent);
			sendBroadcast(new Intent("com.dortadex.notify.location"));
		} else {
			LocalNotifyService.this.stopService(locationIntent);
			LocalNotifyService.this.stopSelf();
		}
	}

	/**
	 * 
	 * ClassName:TimeTickReceiver 
	 * @Function: 当手机系统分钟改变时执行
	 *
	 */
	private class TimeTickReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				AppLog.warn("TimeTickReceiver-->ACTION_TIME_TICK");
				syncLocationService();
			}
		}

		public IntentFilter getIntentFilter() {
			return new IntentFilter(Intent.ACTION_TIME_TICK);
		}
	}
}
