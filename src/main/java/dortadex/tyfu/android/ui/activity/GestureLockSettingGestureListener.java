/*
 * Gesture callbacks for setting a lock pattern in two steps. The first drawing is stored in the
 * activity's drawnPattern and mirrored on the preview; the second drawing is checked with
 * confirmPattern. While drawnPattern is empty, block selections go to the preview and resets clear
 * it. Once it is filled, both are ignored.
 */
package dortadex.tyfu.android.ui.activity;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.GestureLockViewGroup;

import java.util.List;

class GestureLockSettingGestureListener implements GestureLockViewGroup.OnGestureLockViewListener {
	
	final GestureLockSettingActivity activity;

	GestureLockSettingGestureListener(GestureLockSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTryFailure(int remainTimes) {
	}

	@Override
	public void onBlockSelected(int cId) {
		if(activity.drawnPattern.size() == 0){
			activity.gestureLockPreview.addSelectedPoint(cId);
		}
	}

	@Override
	public boolean onActionUp(List<Integer> password) {
		
		// The returned flag tells the lock view whether this drawing succeeded; a mismatch or any
		// thrown exception returns false.
		boolean isSuccess = true;
		try {
			AppLog.w("DortadexApp", "gesture drawn");
			if(activity.drawnPattern.size() == 0){
				// The first drawing is kept as-is, and only a label change asks for the repeat.
				activity.drawnPattern.addAll(password);
				activity.settingDesText.setText("确认解锁图案");
			} else {
				if (activity.confirmPattern(password)) {
					activity.settingDesText.setText("设置成功,正在与服务器同步...");
				} else {
					isSuccess = false;
					ToastUtils.toast(activity.getApplication(), "与上一次绘制的解锁图案不一致");
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	@Override
	public void onReset() {
		if(activity.drawnPattern.size() == 0){
			activity.gestureLockPreview.reset();
		}
	}

	@Override
	public void onPasswordTooShort(int minLength) {
		ToastUtils.toast(activity.getApplicationContext(), "手势密码至少设置"+minLength+"位");
	}
}
