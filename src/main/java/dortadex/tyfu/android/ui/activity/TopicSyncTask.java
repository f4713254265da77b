package dortadex.tyfu.android.ui.activity;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the push topics of this device match the user's tags: topics that are no longer tags are
 * unsubscribed, new tags subscribed.
 */
class TopicSyncTask implements Runnable {
	private final Context context;
	private final ArrayList<String> tags;

	TopicSyncTask(HomeActivity activity, ArrayList<String> tags) {
		this.context = activity.getApplicationContext();
		this.tags = tags;
	}

	@Override
	public void run() {
		try {
			List<String> topics = MiPushClient.getAllTopic(context);
			if (topics != null) {
				for (String topic : topics) {
					if (!tags.contains(topic)) {
						MiPushClient.unsubscribe(context, topic, null);
					}
				}
			}
			for (String tag : tags) {
				if (topics == null || !topics.contains(tag)) {
					MiPushClient.subscribe(context, tag, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
