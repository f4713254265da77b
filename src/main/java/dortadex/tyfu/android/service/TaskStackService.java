package dortadex.tyfu.android.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * Started by BaseActivity while another app (camera, gallery, dialer, settings) is opened for a
 * result with the gesture lock on: TaskStackWatchThread watches whether a foreign activity comes to
 * the front, so the lock is asked for when the user comes back.
 */
public class TaskStackService extends Service {

	volatile boolean running;
	volatile boolean destroyed;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		destroyed = false;
		if (!running) {
			new TaskStackWatchThread(this).start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	boolean isTopActivityForeign() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		return !getPackageName().equals(tasks.get(0).topActivity.getPackageName());
	}
}
