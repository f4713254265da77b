package dortadex.tyfu.android.huanxin.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import dortadex.tyfu.android.huanxin.util.ChatConstants;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * What a call screen shares: the other side, the sounds, the speaker, the call's end state, and
 * the record of the call that is left in the chat when it ends.
 */
public class CallActivity extends BaseActivity {

	/** How a call ended, or NORMAL while it runs. */
	public enum CallState {
		CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
	}

	protected String callId;
	protected boolean isComingCall;
	protected String username;
	protected SoundPool soundPool;
	protected int outgoingSoundId;
	protected AudioManager audioManager;
	protected Ringtone ringtone;
	protected EMCallStateChangeListener callStateListener;
	protected CallState callState = CallState.CANCED;
	/** The call timer's text when the call ended. */
	protected String callDuration = "00:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		if (soundPool != null) {
			soundPool.release();
		}
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);
		if (callStateListener != null) {
			EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		}
		super.onDestroy();
	}

	protected void openSpeakerOn() {
		if (!audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	protected void closeSpeakerOn() {
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	/**
	 * Leaves a text message in the chat with the other side that tells how the call ended.
	 * callType 1 is a video call, any other a voice call.
	 */
	protected void recordCallEnd(int callType) {
		EMMessage message;
		if (isComingCall) {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		} else {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		}
		int text;
		switch (callState) {
		case NORMAL:
			text = R.string.call_duration;
			break;
		case REFUESD:
			text = R.string.Refused;
			break;
		case BEREFUESD:
			text = R.string.The_other_party_refused_to_accept;
			break;
		case OFFLINE:
			text = R.string.The_other_party_is_not_online;
			break;
		case BUSY:
			text = R.string.The_other_is_on_the_phone_please;
			break;
		case NORESPONSE:
			text = R.string.The_other_party_did_not_answer;
			break;
		case UNANSWERED:
			text = R.string.did_not_answer;
			break;
		default:
			text = R.string.Has_been_cancelled;
			break;
		}
		String content = getString(text);
		if (callState == CallState.NORMAL) {
			content += callDuration;
		}
		message.addBody(new TextMessageBody(content));
		message.setAttribute(callType == 1 ? ChatConstants.VIDEO_CALL_KEY : ChatConstants.VOICE_CALL_KEY, true);
		message.status = EMMessage.Status.SUCCESS;
		EMChatManager.getInstance().getConversation(username).addMessage(message);
	}
}
