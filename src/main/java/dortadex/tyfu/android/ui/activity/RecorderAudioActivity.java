/*
 * Records voice clips to MP3 for up to MAX_RECORD_SECONDS seconds, with a ring progress bar
 * showing the elapsed time. onCreate binds the views and then briefly opens and releases a
 * microphone AudioRecord. RecordTouchListener on the start button calls into startRecording, while
 * RecorderAudioHandler and RecorderStateListener each receive this activity. A bright-screen wake
 * lock is held while the activity is resumed, and any recorder is stopped on pause and on destroy.
 */
package dortadex.tyfu.android.ui.activity;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.ImageView;

import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.DateTimeUtils;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.view.AudioWaveView;
import dortadex.tyfu.android.view.RingProgressBar;
import dortadex.zhxf.android.R;

import com.buihha.audiorecorder.Mp3Recorder;

import java.util.Date;

/**
 * 语音录制
 */
public class RecorderAudioActivity extends BaseActivity {
	
	private static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
	private static final String CLASS_TAG = RecorderAudioActivity.class.getSimpleName();
	private static final String WAKE_LOCK_TAG = CLASS_TAG;
	
	private static final int MAX_RECORD_SECONDS = 60;
	
	private static final int STATE_IDLE = 1;
	private static final int STATE_RECORDING = STATE_IDLE + 1;
	private static final int STATE_PAUSED = STATE_RECORDING + 1;
	private static final int STATE_STOPPED = STATE_PAUSED + 1;
	private static final int STATE_SAVED = STATE_STOPPED + 1;
	
	Handler uiHandler = new RecorderAudioHandler(this);
	
	ImageView startButton;
	RingProgressBar progressBar;
	AudioWaveView waveView;
	
	int elapsedSeconds;		// 已经录制的时间
	Mp3Recorder mp3Recorder;
	private PowerManager.WakeLock wakeLock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder_audio);
		adjustDisplayDensity();
		cancelNotifications();
	}
	
	/**
	 * 短暂启动一次录音后立即释放
	 */
	private void cancelNotifications(){
		// 音频获取源
		int audioSource = MediaRecorder.AudioSource.MIC;
		// 设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
		int sampleRateInHz = 8000;
		// 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
		int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		// 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		// 缓冲区字节大小
		int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		// Uses 8000 Hz mono 16-bit with the minimum buffer the device reports; a failure in
		// startRecording is only printed.
		AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
				channelConfig, audioFormat, bufferSizeInBytes);
		try {
			audioRecord.startRecording();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (audioRecord != null) {
				// 未初始化成功（如无录音权限）时stop会抛出异常
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					audioRecord.stop();
				}
				// Release runs in every case, so the native recorder is freed whether or not the
				// start succeeded.
				audioRecord.release();
			}
		}
	}
	
	private void adjustDisplayDensity() {
		waveView = (AudioWaveView) findViewById(R.id.audioWaveView);
		progressBar = (RingProgressBar) findViewById(R.id.pb_time);
		progressBar.setMax(MAX_RECORD_SECONDS);
		// Progress starts at elapsedSeconds, which is 0 on a fresh activity and shown as 00:00.
		progressBar.setProgress(elapsedSeconds);
		progressBar.setText(formatTime(elapsedSeconds));
		startButton = (ImageView) findViewById(R.id.start_recoder);
		startButton.setOnTouchListener(new RecordTouchListener(this));
	}
	
	
	/**
	 * 创建MP3录音器并设置录音监听
	 */
	final void startRecording() throws Exception {
		// The file name embeds the current time in yyyyMMdd_HHmmss form through a string resource,
		// so recordings made in different seconds get different files.
		String pathTemplate = currentActivity.getString(R.string.format_audio_filename, DateTimeUtils.format("yyyyMMdd_HHmmss", new Date()));
		String filename = StorageUtils.getSdcardPath(pathTemplate);
		mp3Recorder = new Mp3Recorder(filename);
		mp3Recorder.setRecorderListener(new RecorderStateListener(this));
	}
	
	@Override
	protected void onResume() {
		// Acquired only when no lock is left over; onPause releases it and clears the field, so
		// each resume after a pause gets a new lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, WAKE_LOCK_TAG);
			wakeLock.acquire();
		}
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here means a recording does not continue once the activity leaves the
		// foreground.
		stopRecording();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRecording();
	}
	
	/**
	 * 停止音频录制
	 */
	final void stopRecording() {
		// Does nothing until startRecording has created a recorder, so pause and destroy can both
		// call it.
		if (mp3Recorder != null) mp3Recorder.stopRecording();
	}
	
	public static String formatTime(int seconds) {
		Log.w(CLASS_TAG, "formatTime:time="+seconds);
		// Zero and negative values give 00:00.
		if (seconds <= 0) {
			return "00:00";
		}
		
        StringBuilder str = new StringBuilder();
		// Hours appear only when present: 75 gives 01:15, and 3725 gives h=1, m=2, s=5, so
		// 01:02:05. Parts under 10 get a leading zero, and hours above 99 are printed in full.
		int h = seconds / 3600;
		if (h > 0) {
		    str.append(h > 9 ? h : "0" + h);
			int m = (seconds - h * 3600) / 60;
			if (m >= 0) {
				str.append(":");
				str.append(m > 9 ? m : "0" + m);
				int s = seconds % 60;
				if (s >= 0) {
					str.append(":");
					str.append(s > 9 ? s : "0" + s);
				}
			}
		} else {
			int m = seconds / 60;
			if (m >= 0) {
				str.append(m > 9 ? m : "0" + m);
				int s = seconds % 60;
				if (s >= 0) {
					str.append(":");
					str.append(s > 9 ? s : "0" + s);
				}
			} else {
				int s = seconds%60;
				if(s >= 0){
					str.append("00:");
					str.append(s > 9 ? s : "0" + s);
				}
			}
		}
		return str.toString();
	}
}
