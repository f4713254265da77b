/*
 * Binds to the ID card authorization service, asks it once for a result using the activity's
 * devCode, and records success in app preferences. The binder is kept on the activity while
 * connected and cleared on disconnect. After the check the connection unbinds itself. Any nonzero
 * result opens a dialog whose only button finishes the activity.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.view.ConfirmDialog;

import wintone.idcard.android.AuthService;
import wintone.idcard.android.a_2;

class AuthServiceConnection implements ServiceConnection {
    final ScanIDCardActivity activity;

    AuthServiceConnection(ScanIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.authService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.authService = (AuthService.a_2) service;
        // Starts at -1 so that a failure before getIDCardAuth returns still counts as an error in
        // the finally block.
        int result = -1;
        try {
            a_2 param = new a_2();
            param.b = activity.devCode;
            // 获取验证结果
            result = activity.authService.getIDCardAuth(param);

            if (0 == result) {
                // 授权，可以进行识别
                AppPreferences.getInstance().setBooleanKey(
                        "dortadex_orc_verification", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported the same way as a refused check, so the dialog shows code
            // -1.
            result = -1;
        } finally {
            if (null != activity.authService) {
                activity.unbindService(activity.authConnection);
            }
            // Nonzero covers both refusals and exceptions; a returned 3, for example, shows a
            // message ending in 3. The dialog cannot be cancelled, so only the confirm button,
            // which finishes the activity, leaves it.
            if (0 != result) {
                ConfirmDialog dialog = new ConfirmDialog(
                        activity.currentActivity, "", "激活失败,错误码:" + result);
                dialog.setCancelable(false);
                dialog.setBtnConfirm("确认", new AuthFailureDismissListener(this));
                dialog.show();
            }
        }
    }
}
