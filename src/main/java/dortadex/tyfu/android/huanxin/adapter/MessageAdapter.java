package dortadex.tyfu.android.huanxin.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.huanxin.activity.ChatActivity;
import dortadex.tyfu.android.huanxin.chat.FaceManager;
import dortadex.tyfu.android.huanxin.util.FormatUtils;
import dortadex.tyfu.android.huanxin.util.ImageCache;
import dortadex.tyfu.android.huanxin.views.VoicePlayManager;
import dortadex.zhxf.android.R;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * The rows of one chat: text, image, voice, video, location and file messages, each sent or
 * received. A sent message still in CREATE state is sent from here when its row is first bound,
 * which is also how a failed message is resent (ChatActivity puts it back to CREATE).
 */
public class MessageAdapter extends BaseAdapter {

	private static final int TIME_GAP = 30 * 1000;

	final ChatActivity activity;
	final String failedText;
	final String errorHint;
	final String failMessage;
	private final EMConversation conversation;
	private final LayoutInflater inflater;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<EMMessage> messages;

	public MessageAdapter(ChatActivity activity, String username) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		conversation = EMChatManager.getInstance().getConversation(username);
		messages = conversation.getAllMessages();
		failedText = activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast);
		failMessage = failedText;
		errorHint = activity.getString(R.string.Download_failed);
	}

	/** Reloads the conversation's messages and redraws; what the open chat shows counts as read. */
	public void refresh() {
		messages = conversation.getAllMessages();
		conversation.resetUnreadMsgCount();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return EMMessage.Type.values().length * 2;
	}

	/** One row type per message type and direction. */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		return message.getType().ordinal() * 2 + (message.direct == EMMessage.Direct.SEND ? 0 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		boolean send = message.direct == EMMessage.Direct.SEND;
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(send ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.progressBar.setVisibility(View.GONE);
		holder.percentText.setVisibility(View.GONE);
		holder.statusIcon.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);
		holder.bubble.setOnClickListener(null);
		holder.image.setOnClickListener(null);

		// The time shows above the first message and above any that follows a pause.
		if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
			holder.timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}

		switch (message.getType()) {
		case IMAGE:
			bindImage(message, holder, position);
			break;
		case VOICE:
			bindVoice(message, holder, position);
			break;
		case VIDEO:
			bindVideo(message, holder, position);
			break;
		case LOCATION:
			LocationMessageBody location = (LocationMessageBody) message.getBody();
			holder.content.setText(location.getAddress());
			holder.bubble.setOnClickListener(new LocationMessageClickListener(this, location));
			holder.bubble.setOnLongClickListener(new ContextMenuClickListener(this, position));
			break;
		case FILE:
			NormalFileMessageBody fileBody = (NormalFileMessageBody) message.getBody();
			holder.content.setText(fileBody.getFileName() + "\n" + FormatUtils.FormetFileSize(fileBody.getFileSize()));
			holder.bubble.setOnClickListener(new FileMessageClickListener(this, fileBody.getLocalUrl(), fileBody, message));
			// a file has no text to copy: it gets the delete menu
			holder.bubble.setOnLongClickListener(new ContextMenuClickListener(this, position));
			break;
		default:
			String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
			holder.content.setText(FaceManager.getInstance().convertString(activity, text), TextView.BufferType.SPANNABLE);
			holder.bubble.setOnLongClickListener(new TextLongClickListener(this, position));
			break;
		}
		if (send) {
			holder.statusIcon.setOnClickListener(new ResendClickListener(this, position));
			bindSendStatus(message, holder);
		}
		return convertView;
	}

	private void bindImage(EMMessage message, ViewHolder holder, int position) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		String path = body.getLocalUrl();
		holder.content.setText("");
		holder.image.setVisibility(View.VISIBLE);
		holder.image.setImageResource(R.drawable.default_image);
		Bitmap bitmap = ImageCache.getInstance().get(path);
		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
		} else {
			new ImageLoadTask(this, path, holder.image, message).execute(new Void[0]);
		}
		holder.image.setOnClickListener(new ImageClickListener(this, path, message, body.getRemoteUrl()));
		holder.image.setOnLongClickListener(new ImageLongClickListener(this, position));
	}

	private void bindVoice(EMMessage message, ViewHolder holder, int position) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		holder.content.setText(body.getLength() + "\"");
		holder.image.setVisibility(View.VISIBLE);
		holder.image.setImageResource(R.drawable.chat_voice_playing);
		holder.bubble.setOnClickListener(new VoicePlayManager(message, holder.image, activity));
		holder.bubble.setOnLongClickListener(new ContextMenuLongClickListener(this, position));
	}

	private void bindVideo(EMMessage message, ViewHolder holder, int position) {
		VideoMessageBody body = (VideoMessageBody) message.getBody();
		holder.content.setText(body.getLength() + "\"  " + FormatUtils.FormetFileSize(body.getVideoFileLength()));
		holder.image.setVisibility(View.VISIBLE);
		holder.image.setImageResource(R.drawable.video_download_btn_nor);
		String thumb = body.getLocalThumb();
		if (!TextUtils.isEmpty(thumb)) {
			Bitmap bitmap = ImageCache.getInstance().get(thumb);
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			} else {
				new ImageLoadTask(this, thumb, holder.image, message).execute(new Void[0]);
			}
		}
		holder.image.setOnClickListener(new VideoClickListener(this, message));
		holder.image.setOnLongClickListener(new VideoLongClickListener(this, position));
		holder.bubble.setOnLongClickListener(new VideoLongClickListener(this, position));
	}

	/**
	 * Shows a sent message's state; a message in CREATE state is sent now, with the callback of
	 * its type, and one in progress is followed by a timer until it ends.
	 */
	private void bindSendStatus(EMMessage message, ViewHolder holder) {
		switch (message.status) {
		case SUCCESS:
			break;
		case FAIL:
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			Timer timer = new Timer();
			if (message.getType() == EMMessage.Type.VIDEO) {
				timer.schedule(new VideoProgressTimerTask(this, holder, message, timer), 0, 500);
			} else if (message.getType() == EMMessage.Type.FILE) {
				timer.schedule(new FileProgressTimerTask(this, holder, message, timer), 0, 500);
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
			} else {
				timer.cancel();
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			holder.progressBar.setVisibility(View.VISIBLE);
			EMCallBack callback;
			if (message.getType() == EMMessage.Type.IMAGE) {
				holder.percentText.setVisibility(View.VISIBLE);
				holder.percentText.setText("0%");
				callback = new ImageUploadCallback(this, message, holder);
			} else if (message.getBody() instanceof FileMessageBody && message.getType() != EMMessage.Type.VOICE) {
				holder.percentText.setVisibility(View.VISIBLE);
				holder.percentText.setText("0%");
				callback = new UploadCallback(this, holder);
			} else if (message.getType() == EMMessage.Type.LOCATION) {
				callback = new ResendCallback(this, holder);
			} else {
				callback = new MessageSendCallback(this, message, holder);
			}
			sendMessageInBackground(message, callback);
			break;
		}
	}

	/** Sends after the row is bound, so the callbacks never run inside getView. */
	private void sendMessageInBackground(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		handler.post(new Runnable() {
			@Override
			public void run() {
				EMChatManager.getInstance().sendMessage(message, callback);
			}
		});
	}

	/** A send finished: the list is redrawn on the UI thread with the message's new state. */
	void updateMessageStatus(EMMessage message, ViewHolder holder) {
		activity.runOnUiThread(new MessageStatusRunnable(this, message, holder));
	}

	/** The views of one row; the transfer views go by several names in the callbacks. */
	static class ViewHolder {
		final TextView timeText;
		final View bubble;
		final TextView content;
		final ImageView image;
		final ProgressBar progressBar;
		final ProgressBar progressView;
		final TextView percentText;
		final TextView percentageText;
		final TextView progressText;
		final ImageView statusIcon;
		final ImageView errorIcon;
		final ImageView failView;

		ViewHolder(View row) {
			timeText = (TextView) row.findViewById(R.id.tv_time);
			bubble = row.findViewById(R.id.ll_bubble);
			content = (TextView) row.findViewById(R.id.tv_chatcontent);
			image = (ImageView) row.findViewById(R.id.iv_chat_image);
			progressBar = (ProgressBar) row.findViewById(R.id.pb_sending);
			progressView = progressBar;
			percentText = (TextView) row.findViewById(R.id.tv_percentage);
			percentageText = percentText;
			progressText = percentText;
			statusIcon = (ImageView) row.findViewById(R.id.msg_status);
			errorIcon = statusIcon;
			failView = statusIcon;
		}
	}
}
