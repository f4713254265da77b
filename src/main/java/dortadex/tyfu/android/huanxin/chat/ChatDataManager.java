package dortadex.tyfu.android.huanxin.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import dortadex.tyfu.android.huanxin.activity.ChatActivity;
import dortadex.tyfu.android.huanxin.util.ChatConstants;
import dortadex.tyfu.android.huanxin.util.Notifier;
import dortadex.tyfu.android.utils.AppLog;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;

/**
 * Keeps the chat account of the logged-in user: logs it in, listens to the connection and to new
 * messages, notifies about them and hands them on, on the main thread, to the observers that the
 * screens register.
 */
public class ChatDataManager {
	public static final String TAG = ChatDataManager.class.getSimpleName();
	private static ChatDataManager instance;

	Context context;
	/**
	 * The user or group whose chat is open; its messages only ring, they are not notified.
	 */
	String chatUsername;
	Notifier notifier;
	final ArrayList<NewMessageObserver> observers = new ArrayList<NewMessageObserver>();
	ConnectionListener disconnectListener;
	/**
	 * Set while a video call screen is open.
	 */
	public boolean videoCallActive;

	private Handler handler;
	private boolean conversationsLoaded;
	private HuanXinConnectionListener connectionListener;
	private MessageEventListener eventListener;

	public static synchronized ChatDataManager getInstance() {
		if (instance == null) {
			instance = new ChatDataManager();
		}
		return instance;
	}

	private ChatDataManager() {
	}

	public void initialize(Context context) {
		if (this.context == null) {
			this.context = context;
			handler = new Handler(Looper.getMainLooper());
			notifier = new Notifier(context);
			notifier.setMessageSettings(new MessageSettingsProvider(this));
			notifier.setNotificationProvider(new NotificationTextProvider(this));
			EMChatManager.getInstance().getChatOptions()
					.setOnNotificationClickListener(new NotificationClickListener(this));
		}
	}

	public Notifier getHuanXinNotifier() {
		return notifier;
	}

	/**
	 * Logs the chat account in, the user id serving as name and password, after registering the
	 * listeners. On success the conversations are loaded and the nick is set before the callback
	 * hears of it.
	 */
	public void loginHuanXinService(String userName, String nickName, EMCallBack callback) {
		registerListener();
		EMChatManager.getInstance().login(userName, userName, new NickUpdateCallback(this, nickName, callback));
	}

	private void registerListener() {
		if (connectionListener == null) {
			connectionListener = new HuanXinConnectionListener(this);
			EMChatManager.getInstance().addConnectionListener(connectionListener);
		}
		if (eventListener == null) {
			eventListener = new MessageEventListener();
			EMChatManager.getInstance().registerEventListener(eventListener);
		}
	}

	/**
	 * Removes the connection and message listeners; the next login registers them again.
	 */
	public void unregisterListener() {
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		if (eventListener != null) {
			EMChatManager.getInstance().unregisterEventListener(eventListener);
			eventListener = null;
		}
	}

	public boolean isLoadAllConversations() {
		return conversationsLoaded;
	}

	public void loadAllConversations() {
		EMChatManager.getInstance().loadAllConversations();
		conversationsLoaded = true;
	}

	public void setCurrentChatToUserId(String userId) {
		chatUsername = userId;
	}

	public void setOnHuanXinConnectionListener(ConnectionListener listener) {
		disconnectListener = listener;
	}

	public void registerNewMessageObserver(NewMessageObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterNewMessageObserver(NewMessageObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Tells the group's members, by a command message, that the group has a new name.
	 */
	public void sendGroupNameChangedCmdMsg(String groupId, String groupName) {
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		cmdMsg.addBody(new CmdMessageBody(ChatConstants.ACTION_CHANGE_GROUP_NAME));
		cmdMsg.setReceipt(groupId);
		cmdMsg.setAttribute(ChatConstants.GROUP_NAME_KEY, groupName);
		EMChatManager.getInstance().sendMessage(cmdMsg, new GroupRenameCallback(this));
	}

	/**
	 * Opens the chat the message belongs to: the group for group messages, else the sender.
	 */
	Intent getNotificationIntent(Context context, EMMessage message) {
		boolean isGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
		String chatId = isGroup ? message.getTo() : message.getFrom();
		Intent intent = new Intent(context, ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("toChatUserId", chatId);
		intent.putExtra("isGroupChat", isGroup);
		return intent;
	}

	/**
	 * Hands the SDK's message events to MessageEventRunnable on the main thread.
	 */
	private class MessageEventListener implements EMEventListener {
		@Override
		public void onEvent(EMNotifierEvent event) {
			if (event.getData() instanceof EMMessage) {
				handler.post(new MessageEventRunnable(ChatDataManager.this, (EMMessage) event.getData(),
						event.getEvent()));
			}
		}
	}

	/**
	 * Passes the SDK's connection state on to the screen's ConnectionListener on the main thread.
	 */
	static class HuanXinConnectionListener implements EMConnectionListener {
		final ChatDataManager chatManager;

		HuanXinConnectionListener(ChatDataManager chatManager) {
			this.chatManager = chatManager;
		}

		@Override
		public void onConnected() {
			AppLog.w(TAG, "环信已连接");
			chatManager.handler.post(new Runnable() {
				@Override
				public void run() {
					if (chatManager.disconnectListener != null) {
						chatManager.disconnectListener.onConnected();
					}
				}
			});
		}

		@Override
		public void onDisconnected(int error) {
			AppLog.w(TAG, "环信连接断开:error=" + error);
			chatManager.handler.post(new DisconnectRunnable(this, error));
		}
	}

	/**
	 * State of the chat connection, for the conversation list.
	 */
	public interface ConnectionListener {
		void onConnected();

		void onDisconnected(int errorCode);
	}

	/**
	 * New chat messages, command messages and receipts, delivered on the main thread.
	 */
	public interface NewMessageObserver {
		void onNewMessage(EMMessage message);

		void onNewCmdMessage(EMMessage message);

		void onAckMessage(EMMessage message);

		void onDeliveryAckMessage(EMMessage message);
	}
}
