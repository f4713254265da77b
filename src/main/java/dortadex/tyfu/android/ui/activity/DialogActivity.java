/*
 * Shows a popup for a message carried in the launching intent. It reads a serialized MsgInfo and
 * closes at once when there is no message text. Otherwise it sets the title and HTML body by
 * message code (7 or 20) and may play the default notification sound. The confirm button opens the
 * matching detail screen with the same message, and either button then closes the popup. A new
 * intent that arrives while the popup is open restarts it so the newer message is shown.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.account.SettingsStore;
import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.zhxf.android.R;

/**
 * 显示新公告或反馈的对话框Activity
 */
@Deprecated
public class DialogActivity extends BaseActivity implements View.OnClickListener{
	private TextView                        titleView, contentView, confirmButton, cancelButton;
	/**
	 * Filled from the intent extra keyed by MsgInfo's simple class name; null means there is
	 * nothing to show.
	 */
	private MsgInfo                         message;

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		// Finishing and then starting with the same intent replaces this instance, so onCreate
		// runs again and reads the new message.
		finish();//finish()表示彻底终结掉该程序当前的Activity内容。
		startActivity(intent);//发起一个Intent而该Intent又是指向相同的当前Activity
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call fills message, so it must run before the check below; when nothing usable
		// arrived it has already called finish(), and the early return skips inflating the layout.
		cancelNotifications();
		// 没有可显示的消息时已调用finish()，不再继续初始化
		if (message == null || message.getMessage() == null) {
			return;
		}
		setContentView(R.layout.dialog_custom);

		titleView = (TextView) findViewById(R.id.dialog_tv_title);
		contentView = (TextView) findViewById(R.id.dialog_tv_content);
		confirmButton = (TextView) findViewById(R.id.dialog_btn_confirm);
		cancelButton = (TextView) findViewById(R.id.dialog_btn_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setText(getResources().getString(R.string.btn_check_out));
		
		final ProgressBar trumpet = (ProgressBar) findViewById(R.id.trumpet);
		trumpet.setVisibility(View.VISIBLE);
		if (!DortadexApp.themeEnabled) {
			trumpet.setIndeterminateDrawable(getResources().getDrawable(R.drawable.trumpet_list_blue));
		}
		// Only codes 7 and 20 set any text; any other code keeps the layout's default title and
		// content.
		if (message.getMsgcode() == 7) {
			titleView.setText(R.string.new_notice);
			contentView.setText(Html.fromHtml(message.getMessage()));
		} else if (message.getMsgcode() == 20) {
			titleView.setText(R.string.new_comment);
			contentView.setText(Html.fromHtml(message.getMessage()));
		}

		adjustDisplayDensity();
	}

	private void cancelNotifications() {
		if (getIntent() != null) {
			message = (MsgInfo) getIntent().getSerializableExtra(MsgInfo.class.getSimpleName());
		}
		if (message == null || message.getMessage() == null) {
			finish();
		}
	}

	private void adjustDisplayDensity() {
		// The sound plays unless this setting is stored as false, since the default is true.
		if (SettingsStore.getInstance().getBooleanKey("dortadex_conf_message_sound", true)) {
			MediaPlayer mp = new MediaPlayer();
			try {
				// 获取系统默认的通知声音uri
				mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				// 设置声音类型
				mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mp.prepare();
				mp.setOnCompletionListener(new DialogActivityCompletionListener(this));
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
				mp.release();
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_confirm:
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(message.getMsgcode() == 7){
				intent.setClass(this, NoticeDetailsActivity.class);
				// The message is forwarded under the same key it arrived with.
				intent.putExtra(MsgInfo.class.getSimpleName(), message);
				startActivity(intent);
			} else if (message.getMsgcode() == 20) {
				intent.setClass(this, MyReportActivity.class);
				intent.putExtra(MsgInfo.class.getSimpleName(), message);
				startActivity(intent);
			}
			break;
		}
		// Runs for both buttons, so cancel only closes the popup.
		finish();
	}
}
