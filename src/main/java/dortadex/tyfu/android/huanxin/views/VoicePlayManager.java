package dortadex.tyfu.android.huanxin.views;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * Plays a voice message when its row is tapped; one voice plays at a time, and a tap on the one
 * playing stops it.
 */
public class VoicePlayManager implements View.OnClickListener {

	public static boolean isPlaying;
	public static VoicePlayManager instance;
	static String playMsgId;

	private final EMMessage message;
	private final ImageView voiceIcon;
	private final Activity activity;
	private MediaPlayer mediaPlayer;

	public VoicePlayManager(EMMessage message, ImageView voiceIcon, Activity activity) {
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean same = message.getMsgId().equals(playMsgId);
			if (instance != null) {
				instance.stopPlayVoice();
			}
			if (same) {
				return;
			}
		}
		playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
	}

	public void playVoice(String filePath) {
		if (!new File(filePath).exists()) {
			ToastUtils.toast(activity, R.string.File_does_not_exist);
			return;
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			isPlaying = true;
			instance = this;
			playMsgId = message.getMsgId();
			mediaPlayer.start();
			voiceIcon.setImageResource(R.drawable.chat_voice_playing);
			// A received voice counts as listened to once it plays.
			if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
					&& message.getChatType() != EMMessage.ChatType.GroupChat) {
				message.isAcked = true;
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			if (instance == this) {
				stopPlayVoice();
			}
			ToastUtils.toast(activity, R.string.Voice_cannot_be_played);
		}
	}

	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		playMsgId = null;
		instance = null;
	}
}
