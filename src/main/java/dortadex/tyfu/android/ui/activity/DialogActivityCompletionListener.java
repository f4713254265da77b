/*
 * Playback completion callback that stops the finished MediaPlayer and then releases it, so that
 * player instance cannot be used again afterwards.
 */
package dortadex.tyfu.android.ui.activity;

import android.media.MediaPlayer;

class DialogActivityCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final DialogActivity activity;

	DialogActivityCompletionListener(DialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		mp.stop();
		mp.release();
	}

}
