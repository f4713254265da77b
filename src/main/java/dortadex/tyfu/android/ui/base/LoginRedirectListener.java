/*
 * Dialog confirm handler that dismisses the dialog and starts LoginActivity in a new task.
 * FLAG_ACTIVITY_CLEAR_TASK clears the existing task first, so back cannot return to earlier
 * screens.
 */
package dortadex.tyfu.android.ui.base;

import android.content.Context;
import android.content.Intent;

import dortadex.tyfu.android.ui.activity.LoginActivity;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * 确认提示对话框的OK监听
 */
class LoginRedirectListener implements ConfirmDialog.ButtonListener {

	private final Context context;

	LoginRedirectListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {
		dialog.dismiss();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

}
