/*
 * Modal notice telling the user that their department changed and that a new login is needed. Its
 * one button runs the logout steps and then finishes, and key-down events never reach the base
 * Activity handling.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.zhxf.android.R;

import com.easemob.chat.EMChatManager;

public class OrganizeChangeActivity extends BaseActivity implements View.OnClickListener,TaskListener {
	private TextView confirmButton;
	private TextView contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_organize_change);
		this.contentView = (TextView) findViewById(R.id.dialog_tv_content);
		this.confirmButton = (TextView) findViewById(R.id.dialog_btn_confirm);
		confirmButton.setText("确定");
		contentView.setText("所属部门已变更，请重新登录！");
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the base Activity's key-down
		// handling never runs.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_confirm:
			jumpToLoginActivity();
			break;
		}
		// Any click finishes the activity, after the logout steps when it was the confirm button.
		finish();
	}
	
	public void jumpToLoginActivity(){
		cancelNotifications();
		logout2();
		// The chat logout reports through its callback. The server logout sends the stored device
		// id and token, or empty strings when they are missing, and its answer reaches only the
		// empty listener methods below.
		RequestManager.getInstance().Logout(this, 244, AppPreferences.getInstance().getStringKey("dortadex_conf_devid", ""), AppPreferences.getInstance().getStringKey("dortadex_conf_token", ""));
	}
	
	private void cancelNotifications(){
		EMChatManager.getInstance().logout(new OrganizeChangeCallback(this));
	}

	@Override
	public void onCompleted(RequestTask task, Object result) {
	}

	@Override
	public void onError(RequestTask task, Exception ex) {
		
	}

	@Override
	public Context getContext() {
		return null;
	}

}
