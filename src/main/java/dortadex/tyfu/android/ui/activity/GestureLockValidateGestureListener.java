/*
 * Gesture callbacks for checking the lock pattern, with behaviour chosen by the activity's
 * fromAction. Each failed try stores the remaining count in preferences. At zero it logs out when
 * the app came from the background and otherwise leaves validation. A correct pattern either shows
 * a closing message, opens the setting screen, or resets the try count and clears gestureLockOpen.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.GestureLockViewGroup;

import java.util.List;

class GestureLockValidateGestureListener implements GestureLockViewGroup.OnGestureLockViewListener {
	
	final GestureLockValidateActivity activity;
	
	GestureLockValidateGestureListener(GestureLockValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTryFailure(int remainTimes) {
		
		// The count is saved before the branch, so a final count of 0 is also stored.
		AppPreferences.getInstance().setIntKey("DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES", remainTimes);
		// For example, remainTimes 2 shows a red "can try 2 more times" message and shakes the
		// text, while 0 ends validation.
		if (remainTimes > 0) {

			activity.desText.setTextColor(0xffff4d4d);
			activity.desText.setText("密码错误,还可以再试" + remainTimes + "次");
			activity.desText.startAnimation(activity.shakeAnimation);
		} else {
			ToastUtils.toast(activity.getApplicationContext(), "身份验证失败");
			if ("APP_FROM_BACKGROUND".equals(activity.fromAction)) {
				activity.logout2();
			} else {
				activity.exitValidation();
			}
		}
	}

	@Override
	public void onBlockSelected(int cId) {
	}

	@Override
	public boolean onActionUp(List<Integer> password) {
		boolean isValidationPass = false;
		try {
			AppLog.w("DortadexApp", "GestureLockValidateActivity-->onActionUp");
			boolean isValidate = activity.validatePattern(password);
			if (isValidate) {
				if ("ACTION_GESTURE_LOCK_CLOSE".equals(activity.fromAction)) {
					activity.desText.setText("正在关闭手势锁,与服务器同步中...");
					activity.desText.setTextColor(0xff209b54);
				} else if ("ACTION_GESTURE_LOCK_MODIFY".equals(activity.fromAction)) {
					activity.startActivity(new Intent(activity.currentActivity, GestureLockSettingActivity.class));
					activity.finish();
				} else if ("APP_FROM_BACKGROUND".equals(activity.fromAction)) {
					// A success from the background restores the stored try count to 5.
					AppPreferences.getInstance().setIntKey("DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES", 5);
					DortadexApp.gestureLockOpen = false;
					activity.finish();
				}
				// Pass is reported for any fromAction once the pattern matches, including values
				// none of the branches above handle.
				isValidationPass = true;
			}
		} catch (Exception e) {
			isValidationPass = false;
			e.printStackTrace();
		}

		return isValidationPass;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onPasswordTooShort(int minLength) {
	}

}
