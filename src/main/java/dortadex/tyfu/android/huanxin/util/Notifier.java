package dortadex.tyfu.android.huanxin.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;

import java.util.HashSet;

/**
 * Notifies about new chat messages: one notification that sums up the unread messages, with
 * vibration and sound as the user's settings allow. reset() clears it when a screen comes back.
 */
public class Notifier {
	private static final int NOTIFY_ID = 0x1001;
	private static final String CHANNEL_ID = "chat";
	private static final long[] VIBRATE_PATTERN = new long[]{0, 180, 80, 120};

	private final Context context;
	private final NotificationManager notificationManager;
	private final HashSet<String> fromUsers = new HashSet<String>();
	private int notifyNum;
	private long lastNotifyTime;
	private MessageSettings messageSettings;
	private NotificationProvider notificationProvider;

	public Notifier(Context context) {
		this.context = context.getApplicationContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setMessageSettings(MessageSettings settings) {
		messageSettings = settings;
	}

	public void setNotificationProvider(NotificationProvider provider) {
		notificationProvider = provider;
	}

	/**
	 * A message for a chat that is not open: shows the notification, then rings.
	 */
	public synchronized void onNewMsg(EMMessage message) {
		if (messageSettings != null && !messageSettings.isMsgNotifyAllowed()) {
			return;
		}
		notifyNum++;
		fromUsers.add(message.getFrom());
		if (notificationProvider != null) {
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						notificationProvider.onSetNotificationTitle(message), NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23) {
				flags |= PendingIntent.FLAG_IMMUTABLE;
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID,
					notificationProvider.getLaunchIntent(message), flags);
			builder.setSmallIcon(notificationProvider.onSetSmallIcon(message))
					.setContentTitle(notificationProvider.onSetNotificationTitle(message))
					.setTicker(notificationProvider.onNewMessageNotify(message))
					.setContentText(notificationProvider.onLatestMessageNotify(message, fromUsers.size(), notifyNum))
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.setWhen(System.currentTimeMillis());
			notificationManager.notify(NOTIFY_ID, builder.build());
		}
		viberateAndPlayTone(message);
	}

	/**
	 * Vibrates and plays the notification sound, at most once a second.
	 */
	public void viberateAndPlayTone(EMMessage message) {
		long now = System.currentTimeMillis();
		if (now - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = now;
		try {
			if (messageSettings == null || messageSettings.isMsgVibrateAllowed()) {
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(VIBRATE_PATTERN, -1);
				}
			}
			if (messageSettings == null || messageSettings.isMsgSoundAllowed()) {
				Ringtone ringtone = RingtoneManager.getRingtone(context,
						RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				if (ringtone != null) {
					ringtone.play();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the notification and its counts.
	 */
	public synchronized void reset() {
		notifyNum = 0;
		fromUsers.clear();
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * The user's choices for chat notifications.
	 */
	public interface MessageSettings {
		boolean isMsgVibrateAllowed();

		boolean isMsgSoundAllowed();

		boolean isMsgNotifyAllowed();
	}

	/**
	 * Title, icon, texts and launch intent of the notification.
	 */
	public interface NotificationProvider {
		String onSetNotificationTitle(EMMessage message);

		int onSetSmallIcon(EMMessage message);

		android.content.Intent getLaunchIntent(EMMessage message);

		String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

		String onNewMessageNotify(EMMessage message);
	}
}
