/*
 * Shows recording-animation frames on the chat activity's microphone image. The frame index
 * arrives as the message's what value, and an index outside the frame array is ignored rather than
 * throwing.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler{
	final  ChatActivity activity;
	AnimationHandler(ChatActivity parent){
		super();
		this.activity=parent;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what < 0 || msg.what >= ChatActivity.RECORD_ANIMATION_FRAMES.length) {
			return;
		}

		activity.micImage.setImageResource(ChatActivity.RECORD_ANIMATION_FRAMES[msg.what]);
	}
}
