/*
 * Receives MediaPlayer error callbacks for AudioPlayer and releases the whole player, so the next
 * start(filePath) builds a new MediaPlayer.
 */
package dortadex.tyfu.android.core;

import android.media.MediaPlayer;

import dortadex.tyfu.android.utils.AppLog;

class ErrorHandler implements MediaPlayer.OnErrorListener {
	final AudioPlayer player;

	ErrorHandler(AudioPlayer player) {
		this.player = player;
	}

	/**
	 * 播放出现错误的时候
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppLog.e(AudioPlayer.TAG + "-->onError");
		player.release();
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call the
		// completion listener, which reports onStop.
		return false;
	}
}
