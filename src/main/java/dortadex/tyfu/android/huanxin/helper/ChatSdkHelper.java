package dortadex.tyfu.android.huanxin.helper;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * Sets up the chat SDK once per process; the chat account itself is handled by ChatDataManager.
 */
public class ChatSdkHelper {
	private static ChatSdkHelper instance;
	private boolean initialized;

	public static synchronized ChatSdkHelper getInstance() {
		if (instance == null) {
			instance = new ChatSdkHelper();
		}
		return instance;
	}

	private ChatSdkHelper() {
	}

	/**
	 * Must run before any chat manager is used; later calls do nothing.
	 */
	public synchronized void initialize(Context context) {
		if (!initialized) {
			initialized = true;
			EMChat.getInstance().init(context);
		}
	}
}
