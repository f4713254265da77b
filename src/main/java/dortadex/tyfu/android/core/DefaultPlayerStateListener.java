package dortadex.tyfu.android.core;

import dortadex.tyfu.android.utils.AppLog;

/**
 * The listener an AudioPlayer starts with: it only logs each state change, until a screen sets
 * its own with setOnStateChangeListener.
 */
class DefaultPlayerStateListener implements AudioPlayer.PlayerStateListener {
	final AudioPlayer player;

	DefaultPlayerStateListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onStart() {
		AppLog.d(AudioPlayer.TAG, "onStart");
	}

	@Override
	public void onPause() {
		AppLog.d(AudioPlayer.TAG, "onPause");
	}

	@Override
	public void onStop() {
		AppLog.d(AudioPlayer.TAG, "onStop");
	}

	@Override
	public void onRelease() {
		AppLog.d(AudioPlayer.TAG, "onRelease");
	}
}
