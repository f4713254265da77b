/*
 * Dialog-styled activity that shows a title and message passed as intent extras, plays the default
 * notification sound when the sound setting is on, and on confirm opens SignActivity unless the
 * caller marked it as already on top. Either button closes it.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

public class AlarmDialogActivity extends BaseActivity implements View.OnClickListener {
	public static final String SIGN_IS_TOP_ACTIVITY_EXTRA = "signIsTopActivity";
	public static final String DIALOG_TITLE_EXTRA = "dialog_title";
	public static final String DIALOG_CONTENT_EXTRA = "dialog_content";
	private TextView titleView;
	private TextView contentView;
	private TextView confirmButton;
	private TextView cancelButton;
	private boolean signIsTopActivity;
	private String dialogTitle;
	private String dialogContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);
		// Must run before the text views are filled, since it loads dialogTitle and dialogContent
		// from the intent; both stay null if an extra is missing.
		cancelNotifications();
		titleView = (TextView) findViewById(R.id.dialog_tv_title);
		contentView = (TextView) findViewById(R.id.dialog_tv_content);
		confirmButton = (TextView) findViewById(R.id.dialog_btn_confirm);
		cancelButton = (TextView) findViewById(R.id.dialog_btn_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		titleView.setText(dialogTitle);
		contentView.setText(dialogContent);
		// The sound setting counts as on when it has never been stored.
		if (SettingsStore.getInstance().getBooleanKey("dortadex_conf_message_sound", true)) {
			// 发出系统声音
			MediaPlayer meidiaPlayer = new MediaPlayer();
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// The player releases itself when playback finishes; if setup or start throws, the
			// catch releases it instead.
			meidiaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			try {
				meidiaPlayer.setDataSource(this, uri);
				meidiaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				meidiaPlayer.prepare();
				meidiaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
				meidiaPlayer.release();
			}
		}
	}

	private void cancelNotifications() {
		if (getIntent() != null) {
			// Defaults to false, so a caller that omits the extra gets SignActivity opened on
			// confirm.
			signIsTopActivity = getIntent().getBooleanExtra(SIGN_IS_TOP_ACTIVITY_EXTRA, false);
			dialogTitle = getIntent().getStringExtra(DIALOG_TITLE_EXTRA);
			dialogContent = getIntent().getStringExtra(DIALOG_CONTENT_EXTRA);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_confirm:
			// Skipped when SignActivity is already on top, so no second copy is started.
			if (!signIsTopActivity) {
				startActivity(new Intent(this, SignActivity.class));
			}
			break;
		default:
			break;
		}
		// Reached for both buttons; cancel has no other effect.
		finish();
	}
}
