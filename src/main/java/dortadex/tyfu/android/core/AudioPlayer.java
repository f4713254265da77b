/*
 * Wraps one shared MediaPlayer behind a lazily created singleton and reports start, pause, stop
 * and release to a single PlayerStateListener. Playing a file runs start(filePath), then
 * asynchronous preparation, then StartOnPreparedHandler, which begins playback. CompletionHandler
 * and ErrorHandler are attached on each start; they turn the end of playback into onStop and an
 * error into release. The static getDuration measures a file with a throwaway MediaPlayer of its
 * own, so it does not touch the shared player.
 */
package dortadex.tyfu.android.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import dortadex.tyfu.android.utils.AppLog;

/**
 * 将MediaPlayer包装一个方便使用的类
 * 
 */
public final class AudioPlayer {

	/**
	 * volatile, so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile AudioPlayer instance;

	static final String TAG = AudioPlayer.class.getSimpleName();

	public static AudioPlayer getInstance() {
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer();
				}
			}
		}
		return instance;
	}

	/**
	 * Null after release(); start(filePath) builds a new one, while the other methods skip their
	 * work when it is null.
	 */
	MediaPlayer player;

	/**
	 * Package-private so the handler classes in this package read it directly; it is never null,
	 * because the setter swaps a null argument for a default listener.
	 */
	PlayerStateListener stateListener = new DefaultPlayerStateListener(this);

	private AudioPlayer() {
		player = new MediaPlayer();
		attachListeners();
	}

	private void attachListeners() {
		player.setOnCompletionListener(new CompletionHandler(this));
		player.setOnErrorListener(new ErrorHandler(this));
	}

	/**
	 * 获取一个语音文件的发布时长，通过回调的形式传递
	 * 
	 * @param callback
	 * @throws Exception
	 */
	public static void getDuration(Context context, Uri uri, PlayerPreparedCallback callback) throws Exception {
		AppLog.w("getDuration-->start,uri=" + uri);
		// A separate player owned by this call. PreparedDurationHandler releases it once the
		// duration is read, and the catch below releases it if setup fails.
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(uri.toString());
			player.prepareAsync();
		} catch (Exception e) {
			// Release before rethrowing, so a failed setup leaves no native player behind.
			player.release();
			throw e;
		}
		player.setOnPreparedListener(new PreparedDurationHandler(callback, player));
		AppLog.w("getDuration-->end");
	}

	/**
	 * 开始新的语音播放
	 */
	public void start(String filePath) throws Exception {
		if (player == null) {
			player = new MediaPlayer();
		}
		// reset returns the player to the idle state that setDataSource requires, whatever state
		// the previous file left it in.
		player.reset();
		// Listeners are attached again because a player recreated just above has none.
		attachListeners();
		player.setDataSource(filePath);
		// Returns at once; playback begins only when StartOnPreparedHandler receives the prepared
		// callback.
		player.prepareAsync();
		player.setOnPreparedListener(new StartOnPreparedHandler(this));
	}

	/**
	 * 断点续播
	 */
	@Deprecated
	public void start() {
		if (player != null) {
			player.start();
			stateListener.onStart();
		}
	}

	/**
	 * 得到当前播放到的位置
	 * 
	 * @return 位置
	 */
	public int getCurrentPosition() {
		// Stays 0 when the player was released or getCurrentPosition throws in a state that has no
		// position.
		int position = 0;
		if (player != null) {
			try {
				position = player.getCurrentPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return position;
	}

	/**
	 * 得到文件时常
	 * 
	 * @return 时常
	 */
	@Deprecated
	public int getDuration() {
		int duration = 0;
		if (player != null) {
			try {
				duration = player.getDuration();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (player != null) {
			player.pause();
			stateListener.onPause();
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (player != null) {
			player.stop();
			stateListener.onStop();
		}
	}

	/**
	 * 释放持有资源
	 */
	public void release() {
		if (player != null) {
			// Stops only if playing, then reset and release free the native player; nulling the
			// field makes the next start(filePath) build a fresh one.
			if (isPlaying()) {
				player.stop();
			}
			player.reset();
			player.release();
			player = null;
			stateListener.onRelease();
		}
	}

	/**
	 * 播放器是否正在播放
	 * 
	 * @return 状态
	 */
	public boolean isPlaying() {
		// Stays false when the player was released or the query throws, for example
		// IllegalStateException in a state where it is not allowed.
		boolean playing = false;
		if (player != null) {
			try {
				playing = player.isPlaying();
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppLog.w(TAG + "-->isPlaying=" + playing);
		}
		return playing;
	}

	public PlayerStateListener getOnStateChangeListener() {
		return stateListener;
	}

	/**
	 * 设置播放监听器
	 * 
	 * @param stateChangeListener
	 *            监听器实现
	 */
	public void setOnStateChangeListener(PlayerStateListener stateChangeListener) {
		// A null listener is replaced with a new default one, so the handlers can call
		// stateListener without a null check.
		if (stateChangeListener != null) {
			this.stateListener = stateChangeListener;
		} else {
			this.stateListener = new DefaultPlayerStateListener(this);
		}
	}

	/**
	 * 语音文件加载完成通知的回调
	 * 
	 * 加载完成之后，获取语音文件声明的时长的回调
	 * 
	 * 
	 */
	public interface PlayerPreparedCallback {
		void onPrepared(int millisTime);
	}

	/**
	 * 播放的时候，播放器的状态监听器
	 */
	public interface PlayerStateListener {
		public void onStart();

		public void onPause();

		public void onStop();

		public void onRelease();
	}
}
