/*
 * Finishes AudioPlayer.getDuration. Once its throwaway MediaPlayer is prepared, it hands the
 * duration in milliseconds to the callback and then frees that player.
 */
package dortadex.tyfu.android.core;

import android.media.MediaPlayer;

import dortadex.tyfu.android.utils.AppLog;

class PreparedDurationHandler implements MediaPlayer.OnPreparedListener {
	private final AudioPlayer.PlayerPreparedCallback callback;
	private final MediaPlayer player;

	PreparedDurationHandler(AudioPlayer.PlayerPreparedCallback callback, MediaPlayer player) {
		this.callback = callback;
		this.player = player;
	}

	/**
	 * 当语音文件加载完成之后，获取到声明时间的回调，并且播放器进行消除所有上下文资源
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		AppLog.w("getDuration-->onPrepared callback");
		// The duration is read before reset and release, because after them the player has no file
		// left to measure.
		callback.onPrepared(player.getDuration());
		player.reset();
		player.release();
	}
}
