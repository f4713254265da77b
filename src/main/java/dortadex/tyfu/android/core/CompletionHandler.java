/*
 * Receives MediaPlayer's end-of-playback callback for AudioPlayer and turns it into an onStop call
 * on the player's current state listener.
 */
package dortadex.tyfu.android.core;

import android.media.MediaPlayer;

import dortadex.tyfu.android.utils.AppLog;

class CompletionHandler implements MediaPlayer.OnCompletionListener {
	final AudioPlayer player;

	CompletionHandler(AudioPlayer player) {
		this.player = player;
	}

	/**
	 * 文件播放完毕之后的流程
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		AppLog.w(AudioPlayer.TAG + "-->onCompletion");
		// Reads stateListener at call time, so a listener set after playback started still gets
		// the notice.
		player.stateListener.onStop();
	}
}
