/*
 * Confirm handler for the gesture lock clear dialog; it broadcasts a dismiss action, then reacts
 * according to the receiver's activity.
 */
package dortadex.tyfu.android.ui.base;

import android.content.Context;
import android.content.Intent;

import dortadex.tyfu.android.ui.activity.GestureLockSafeSettingActivity;
import dortadex.tyfu.android.ui.activity.GestureLockValidateActivity;
import dortadex.tyfu.android.view.ConfirmDialog;

/**
 * 手势密码提醒确认的OK 监听
 */
class GestureLockClearListener implements ConfirmDialog.ButtonListener {

	final BaseActivity.GestureLockReceiver receiver;

	private final Context context;

	GestureLockClearListener(BaseActivity.GestureLockReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onClick(ConfirmDialog dialog) {

		context.sendBroadcast(new Intent("action.GestureLock.clear.dialog.dismiss"));

		// The validation screen is finished and the safe setting screen reloads through initData.
		// Any other activity is left alone, and the dialog is dismissed in every case.
		if (receiver.activity instanceof GestureLockValidateActivity) {
			receiver.activity.finish();
		} else if (receiver.activity instanceof GestureLockSafeSettingActivity) {

			GestureLockSafeSettingActivity gesture = (GestureLockSafeSettingActivity) receiver.activity;
			gesture.initData();
		}
		dialog.dismiss();
	}

}
