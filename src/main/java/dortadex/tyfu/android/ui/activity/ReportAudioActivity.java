/*
 * Lets a report carry an audio clip: for a new report it launches RecorderAudioActivity with
 * request code 3 and stores the returned URI in the report. The duration is fetched through
 * AudioPlayer.getDuration, comes back in onPrepared, is saved on the report and is shown on the UI
 * thread. allFilesExist toggles playback on a shared AudioPlayer, and pause or destroy stop the
 * progress display and the player.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.core.AudioPlayer;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.ui.base.BaseReportReleaseActivity;
import dortadex.zhxf.android.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 上报音频<br>
 */
public class ReportAudioActivity extends BaseReportReleaseActivity implements
		AudioPlayer.PlayerPreparedCallback {

	/**
	 * Progress task and timer for playback; initFromIntent cancels the task and onDestroy cancels
	 * the timer.
	 */
	TimerTask progressTask;
	Timer progressTimer;
	/**
	 * Last duration from onPrepared, used to restore the label after playback stops.
	 */
	private int voiceDuration;
	AudioPlayer audioPlayer;
	protected ImageView mediaControlButton;
	/** 声音时长(必须先接收到文件播放器才会准备就绪,才能得到该时长,否者不显示) */
	TextView voiceTimeView;

	@Override
	protected void initExtra() {
		findViewById(R.id.fl_media_control).setVisibility(View.VISIBLE);
		mediaControlButton = (ImageView) findViewById(R.id.iv_media_control);
		mediaControlButton
				.setOnClickListener(new ReportAudioPlayClickListener(this));
		voiceTimeView = (TextView) findViewById(R.id.tv_voice_time);

		// With no report a new empty record is made; otherwise the stored URL's duration is
		// requested and shown when onPrepared fires.
		if (null == report) {
			report = new MessageRecord();
			voiceTimeView.setText("");
		} else {
			String url = report.getUploadResourceUrls();
			AppLog.w("DemoApp", "fillData:url=" + url);
			try {
				AudioPlayer.getDuration(currentActivity, Uri.parse(url), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only a new report, not a draft being edited, opens the recorder at once.
		if (!isEditingDraft) {
			Intent intent = new Intent(this, RecorderAudioActivity.class);
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * 音频播放
	 * 
	 * @throws Exception
	 */
	void allFilesExist(String pathOrUrl) throws Exception {
		// The shared player instance and its listener are set up once, on first use.
		if (null == audioPlayer) {
			ReportAudioPlaybackListener playbackListener = new ReportAudioPlaybackListener(
					this);
			audioPlayer = AudioPlayer.getInstance();
			audioPlayer.setOnStateChangeListener(playbackListener);
		}
		// Playing stops playback and restores the full-duration label; otherwise playback starts
		// from pathOrUrl.
		if (audioPlayer.isPlaying()) {
			initFromIntent();
			audioPlayer.stop();
		} else {
			audioPlayer.start(pathOrUrl);
		}
	}

	@Override
	protected MessageRecord getReport() {
		report.setContentType("audio/mpeg");
		return report;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result with data saves the URI and requests its duration; with OK but a null URI
		// nothing happens.
		if (requestCode == 3 && resultCode == RESULT_OK && intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				// 选择完音频后,show出时长
				AppLog.w("DemoApp", "data.getData()=" + uri);
				report.setUploadResourceUrls(uri.toString());
				try {
					AudioPlayer.getDuration(currentActivity, uri, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 3) {
			finish();
		}
	}

	final void initFromIntent() {
		// Without a progress task, the label is left unchanged.
		if (progressTask != null) {
			progressTask.cancel();
			showVoiceTime(voiceDuration);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		initFromIntent();
		if (audioPlayer != null)
			audioPlayer.pause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		initFromIntent();
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	@Override
	public void onPrepared(int duration) {
		// The duration is kept in the field and on the report before the label is updated.
		voiceDuration = duration;
		report.setVoiceDurationTime(voiceDuration);
		showVoiceTime(duration);
	}

	void showVoiceTime(int duration) {
		// runOnUiThread lets this method be called from any thread.
		runOnUiThread(new ReportAudioDurationUpdater(ReportAudioActivity.this,
				duration));
	}

}
