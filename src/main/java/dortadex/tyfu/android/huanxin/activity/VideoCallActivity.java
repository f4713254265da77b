/*
 * Full-screen video call screen for outgoing and incoming calls, built on CallActivity, whose
 * inherited callState, audioManager, ringtone, soundPool and callStateListener it drives. onCreate
 * wires the views, attaches a VideoCapturer to the local surface and gives the remote surface to
 * the call helper. An outgoing call is placed once the remote surface reports its size, while an
 * incoming call rings until answered. Taps drive mute, speaker, hang-up, refuse and answer.
 * onDestroy clears the shared active flag, stops the running flag and releases the surface and
 * capturer.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.huanxin.util.VideoCapturer;
import dortadex.tyfu.android.huanxin.views.MyChronometer;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMVideoCallHelper;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

/**
 * 视频通话页面
 * 
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {
	private SurfaceView localSurface;
	// 显示对方的surface
	private static SurfaceView oppositeSurface;
	private SurfaceHolder localHolder;
	private SurfaceHolder remoteHolder;
	/**
	 * Whether the microphone is muted; each tap on the mute icon flips it together with the icon
	 * and the audio manager.
	 */
	private boolean isMuteState;
	/**
	 * Speaker state, toggled by the handsfree icon and forced true when an incoming call is
	 * answered.
	 */
	boolean isHandsfreeState;
	/**
	 * Set here only after answerCall returns without throwing.
	 */
	boolean isAnswered;

	private Button refuseBtn;
	private Button answerBtn;
	private Button hangupBtn;
	private ImageView muteImage;
	ImageView handsFreeImage;
	TextView callStateTextView;
	TextView nickTextView;
	MyChronometer durationTextView;
	private LinearLayout comingBtnContainer;
	private LinearLayout voiceControlLayout;
	RelativeLayout rootContainer;
	private RelativeLayout btnLayout;
	private LinearLayout topContainer;
	private LinearLayout bottomContainer;
	TextView netwrokStatusVeiw;
	/**
	 * Sound pool stream id that the hang-up branch passes to stop().
	 */
	int streamID;
	EMVideoCallHelper callHelper;
	private VideoCapturer capturer;
	/**
	 * Set when the user taps hang-up; nothing in this class clears it again.
	 */
	boolean hangingUp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is closed at once, before any view or call setup, so a recreated
		// activity does not start a second call session.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.em_activity_video_call);
		// Flag on the shared chat data manager marking a video call screen as open; onDestroy sets
		// it back to false.
		ChatDataManager.getInstance().videoCallActive = true;
		// 设置屏幕为常亮色
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call);
		rootContainer = (RelativeLayout) findViewById(R.id.root_layout);
		refuseBtn = (Button) findViewById(R.id.btn_refuse_call);
		answerBtn = (Button) findViewById(R.id.btn_answer_call);
		hangupBtn = (Button) findViewById(R.id.btn_hangup_call);
		muteImage = (ImageView) findViewById(R.id.iv_mute);
		handsFreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		nickTextView = (TextView) findViewById(R.id.tv_nick);
		durationTextView = (MyChronometer) findViewById(R.id.chronometer);
		voiceControlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		btnLayout = (RelativeLayout) findViewById(R.id.ll_btns);
		topContainer = (LinearLayout) findViewById(R.id.ll_top_container);
		bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);
		netwrokStatusVeiw = (TextView) findViewById(R.id.tv_call_monitor);

		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);
		rootContainer.setOnClickListener(this);

		// 生成callid
		callId = UUID.randomUUID().toString();
		// 是否是接打电话
		isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		// 对方的username
		username = getIntent().getStringExtra("username");
		
		// The nickname shows the looked-up user's real name, falling back to the raw username when
		// no record is found.
		SignInBean current=UserInfoManager.getInstance().getUserById(username);
		if(current!=null){
			nickTextView.setText(current.getRealname());
		}else{
			nickTextView.setText(username);
		}
		// localSurface
		localSurface = (SurfaceView) findViewById(R.id.local_surface);
		// 本地预览叠在对方画面之上
		localSurface.setZOrderMediaOverlay(true);
		localSurface.setZOrderOnTop(true);
		localHolder = localSurface.getHolder();
		callHelper = EMVideoCallHelper.getInstance();
		// 视频采集
		capturer = new VideoCapturer(callHelper, localHolder);

		// opposite surface，对方surface
		oppositeSurface = (SurfaceView) findViewById(R.id.opposite_surface);
		remoteHolder = oppositeSurface.getHolder();
		// The call helper renders the remote stream into this surface; onDestroy passes null to
		// detach it.
		callHelper.setSurfaceView(oppositeSurface);
		// Capture starts when the local surface gets its size, and an outgoing call is dialled
		// when the remote surface does; see the two callbacks below.
		localHolder.addCallback(new CaptureSurfaceCallback());
		remoteHolder.addCallback(new RemoteSurfaceCallback());
		registerCallListener();
		if (!isComingCall) {// 去电
			// Outgoing: a single-stream SoundPool on the ring channel loads the outgoing tone, and
			// OutgoingCallRunnable is posted to run 300 ms later.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoingSoundId = soundPool.load(this, R.raw.em_outgoing, 1);
			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			String st = getResources().getString(R.string.Are_connected_to_each_other);
			callStateTextView.setText(st);
			handler.postDelayed(new OutgoingCallRunnable(this), 300);
		} else {// 来电
			// Incoming: the voice controls and local preview stay hidden until answered, and the
			// default ringtone plays through the speaker in ringtone mode.
			voiceControlLayout.setVisibility(View.INVISIBLE);
			localSurface.setVisibility(View.INVISIBLE);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();
		}
	}

	// 注册通话状态监听
	void registerCallListener() {
		// The listener is kept in the inherited field as well as being registered with the chat
		// manager.
		callStateListener = new CallStateListener(this);
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
	}

	/**
	 * 处理点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			// Tapping the background shows or hides the top and bottom bars together, but only in
			// the NORMAL call state.
			if (callState == CallActivity.CallState.NORMAL) {
				if (bottomContainer.getVisibility() == View.VISIBLE) {
					bottomContainer.setVisibility(View.GONE);
					topContainer.setVisibility(View.GONE);
				} else {
					bottomContainer.setVisibility(View.VISIBLE);
					topContainer.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 静音开关
		case R.id.iv_mute: {
			if (isMuteState) {
				// 关闭静音
				muteImage.setImageResource(R.drawable.em_icon_mute_normal);
				audioManager.setMicrophoneMute(false);
				isMuteState = false;
			} else {
				muteImage.setImageResource(R.drawable.em_icon_mute_on);
				audioManager.setMicrophoneMute(true);
				isMuteState = true;
			}
			break;
		}
		// 免提转换
		case R.id.iv_handsfree: {
			if (isHandsfreeState) {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_normal);
				closeSpeakerOn();
				isHandsfreeState = false;
			} else {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
				openSpeakerOn();
				isHandsfreeState = true;
			}
			break;
		}
		// 挂断电话
		case R.id.btn_hangup_call:
			// Hang-up disables its button against repeat taps, stops the outgoing tone stream and
			// freezes the timer. If endCall throws, the call is recorded with end code 1 and the
			// screen closes here; otherwise this branch leaves the screen open.
			hangupBtn.setEnabled(false);
			if (soundPool != null)
				soundPool.stop(streamID);
			durationTextView.stop();
			hangingUp = true;
			callStateTextView.setText(getResources().getString(R.string.hanging_up));
			try {
				EMChatManager.getInstance().endCall();
			} catch (Exception e1) {
				
				e1.printStackTrace();
				recordCallEnd(1);
				finish();
			}
			break;
		// 拒绝
		case R.id.btn_refuse_call:
			// The ringtone is stopped before rejecting. callState becomes REFUESD even when
			// rejectCall throws and the screen is already finishing.
			refuseBtn.setEnabled(false);
			if (ringtone != null)
				ringtone.stop();
			try {
				EMChatManager.getInstance().rejectCall();
			} catch (Exception e1) {
				e1.printStackTrace();
				recordCallEnd(1);
				finish();
			}
			callState = CallState.REFUESD;
			break;
		// 接听
		case R.id.btn_answer_call:
			answerBtn.setEnabled(false);
			// 接听电话
			if (ringtone != null)
				ringtone.stop();
			// Only an incoming call talks to the chat manager here: success switches capture on
			// and the speaker to on. On failure the call is recorded and finished, and the inner
			// break skips revealing the in-call controls.
			if (isComingCall) {
				try {
					callStateTextView.setText("正在接听...");
					EMChatManager.getInstance().answerCall();
					capturer.setStartFlag(true);
					// 接听电话时，默认打开免提
					openSpeakerOn();
					handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
					isAnswered = true;
					isHandsfreeState = true;
				} catch (Exception e) {
					e.printStackTrace();
					recordCallEnd(1);
					finish();
					break;
				}
			}
			// 点击接听铵钮后隐藏按钮。
			comingBtnContainer.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			voiceControlLayout.setVisibility(View.VISIBLE);
			localSurface.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		ChatDataManager.getInstance().videoCallActive = false;
		// The running flag is turned off first, then the remote surface is detached and capture
		// stopped. Exceptions from the release steps are swallowed, so super.onDestroy still runs.
		stopRunning();
		try {
			// 停止数据订阅
			callHelper.setSurfaceView(null);
			// 停止图像采集
			capturer.stopCapture();
			oppositeSurface = null;
			capturer = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 结束通话
		EMChatManager.getInstance().endCall();
		// The timer's displayed text is taken as the call duration before the end is recorded with
		// code 1.
		callDuration = durationTextView.getText().toString();
		recordCallEnd(1);
		finish();

	}

	/**
	 * Each call starts a new thread running VideoStatsUpdater with this activity.
	 */
	void startMonitorThread() {
		Thread monitor = new Thread(new VideoStatsUpdater(this));

		monitor.start();
	}

	/**
	 * Starts true; stopRunning, called from onDestroy, turns it off, and nothing in this class
	 * turns it back on.
	 */
	boolean running = true;

	void stopRunning() {
		running = false;
	}

	/**
	 * Bound to the looper of the thread that constructs the activity; onCreate posts
	 * OutgoingCallRunnable on it.
	 */
	Handler handler = new Handler();

	// 本地预览surface回调，尺寸确定后开始采集
	class CaptureSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Runs on every size change of the local surface, not only the first.
			capturer.startCapture();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

	}

	// 对方画面surface回调，就绪后发起视频呼叫
	class RemoteSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The remote surface uses the GPU type, and rendering is enabled as soon as it exists;
			// surfaceDestroyed turns rendering off again.
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			callHelper.setRenderFlag(true);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// The helper learns the new size before any dialling decision below.
			callHelper.onWindowResize(width, height, format);

			// Dials only for outgoing calls whose capturer does not yet report started. A
			// service-not-ready error becomes a long toast instead of a call.
			if (!capturer.isStarted() && !isComingCall) {
				try {
					EMChatManager.getInstance().makeVideoCall(username);

					capturer.setStartFlag(true);
				} catch (EMServiceNotReadyException e) {
					Toast.makeText(VideoCallActivity.this, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			callHelper.setRenderFlag(false);
		}
	}

}
