package dortadex.tyfu.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import dortadex.tyfu.android.bean.LocationRecordBean;
import dortadex.tyfu.android.database.dao.LocationDao;
import dortadex.tyfu.android.socket.SendTask;
import dortadex.tyfu.android.socket.SocketCallback;
import dortadex.tyfu.android.socket.ThreadPool;
import dortadex.tyfu.android.utils.AppPreferences;

import java.util.ArrayList;

/**
 * Sends the recorded positions of the logged-in user over the socket, a batch at a time: a batch
 * the server confirms is deleted and the next one sent (SendSuccessTask), a failed batch is marked
 * -1 and the service stops (SendFailureTask) until the network comes back (NetworkReceiver starts
 * it again with LOCATION_STATUS -1).
 */
public class SendLocationService extends Service {

	public static final String TAG = SendLocationService.class.getSimpleName();
	private static final int BATCH_SIZE = 50;
	/** SocketClient keeps the callback of its first SendTask, so one callback serves every send. */
	private static final SocketCallback CALLBACK = new SocketCallback() {
		@Override
		public void onCompleted(String result) {
			answer(true);
		}

		@Override
		public void onError(String error) {
			ServiceLogUtils.write2SendLocationFile(TAG, "onError:" + error);
			answer(false);
		}
	};
	private static volatile SendLocationService current;

	ArrayList<LocationRecordBean> locations;
	Handler handler;
	private int status;

	private static void answer(final boolean success) {
		final SendLocationService service = current;
		if (service == null) {
			return;
		}
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				// Only one answer counts for a batch: a second error for the same batch finds it gone.
				if (service.locations == null || service.locations.isEmpty()) {
					return;
				}
				(success ? new SendSuccessTask(service) : new SendFailureTask(service)).run();
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		current = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					sendNext();
				} else if (msg.what == 2) {
					stopSelf();
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		current = this;
		status = intent != null ? intent.getIntExtra("LOCATION_STATUS", 0) : 0;
		if (locations == null || locations.isEmpty()) {
			sendNext();
		}
		return START_NOT_STICKY;
	}

	private void sendNext() {
		String userId = AppPreferences.getInstance().getProcessString(AppPreferences.ACCOUNT_ID_KEY, "-1");
		locations = LocationDao.getInstance(getApplicationContext()).queryNeedUpload(userId, status, -1, BATCH_SIZE);
		if (locations == null || locations.isEmpty()) {
			ServiceLogUtils.write2SendLocationFile(TAG, "nothing to send, stop");
			stopSelf();
			return;
		}
		ServiceLogUtils.write2SendLocationFile(TAG, "send " + locations.size() + " points");
		ThreadPool.getInstance().execute(new SendTask(JSON.toJSONString(locations), CALLBACK));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
}
