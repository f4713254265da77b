/*
 * Finishes AudioPlayer.start(filePath): when preparation completes, it starts the shared player
 * and then tells the state listener that playback began.
 */
package dortadex.tyfu.android.core;

import android.media.MediaPlayer;

class StartOnPreparedHandler implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;

    StartOnPreparedHandler(AudioPlayer player) {
        this.player = player;
    }

    /**
     * 语音文件加载完毕之后开始播放 
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Uses the AudioPlayer's current player field, the same one start(filePath) reset and
        // prepared.
        player.player.start();
        player.stateListener.onStart();
    }
}
