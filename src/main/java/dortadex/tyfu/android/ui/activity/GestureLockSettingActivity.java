/*
 * Takes a drawn gesture and submits it to the server as the new gesture password. confirmPattern
 * compares a drawing with the pattern held in drawnPattern, and when they match it hashes the
 * digits with MD5 and sends that hash with the stored old hash under task ID 236. onCompleted
 * saves the on flag and the new hash only on "+OK" and shows the server's error codes in the
 * description text. Both callbacks clear drawnPattern, so the next attempt starts from an empty
 * first pattern.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.bean.BaseResponse;
import dortadex.tyfu.android.core.CrashHandler;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.Md5Utils;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.GestureLockPreview;
import dortadex.tyfu.android.view.GestureLockViewGroup;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码设置界面
 */
public class GestureLockSettingActivity extends BaseActivity implements TaskListener {
    /**设置手势密码说明文字*/
    TextView settingDesText;
    /**手势密码设置布局*/
    GestureLockViewGroup gestureLockViewGroup;
    /**预览手势密码布局*/
    GestureLockPreview gestureLockPreview;
    /**记录手势轨迹*/
    List<Integer> drawnPattern;
    /**新密码md5值*/
    private String newPwdMd5;

    /**密码为空*/
    private static final String ERROR_EMPTY_PWD = "-ERR:EmptyPwd";
    /**原密码错误*/
    private static final String ERROR_INVALID_OLD_PASSWORD = "-ERR:InvalidOldPassword";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_setting);
        drawnPattern = new ArrayList<Integer>();
        cancelNotifications();
    }

    private void cancelNotifications() {
        findViewById(R.id.rl_title_bar_back).setOnClickListener(new GestureLockSettingCloseListener(this));
        // The title reads as a modify screen when the stored flag is on and as a set screen
        // otherwise.
        findViewById(R.id.title_right).setOnClickListener(new GestureLockSettingResetListener(this));
        ((TextView)findViewById(R.id.tv_title)).setText
            (AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false)? "修改手势密码" :"设置手势密码");

        settingDesText = (TextView) findViewById(R.id.tv_gesture_lock_setting_des);
        gestureLockPreview = (GestureLockPreview) findViewById(R.id.gestureLockPreview);
        // The path setting is read once at creation, so a later change to the preference does not
        // affect a screen already open.
        boolean showPath = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_SHOW_PATH", true);

        gestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.gestureLockViewGroup);
        gestureLockViewGroup.setShowGesutreLockPath(showPath);
        gestureLockViewGroup.setOnGestureLockViewListener(new GestureLockSettingGestureListener(this));
    }

    /**
     * 检查两次手势是否一致，一致时提交新手势密码
     */
    boolean confirmPattern(List<Integer> pattern) throws Exception {
        // A size mismatch returns false without touching newPwdMd5 or sending a request.
        boolean validated = true;
        //两次手势轨迹个数相等,完全相同
        if (drawnPattern.size() == pattern.size()) {
            StringBuilder sb = new StringBuilder();
            // Digits are joined with no separator, so [0,1,2,5] gives "0125", the format
            // GestureLockValidateActivity tries first.
            for (int i = 0; i < drawnPattern.size(); i++) {
                if (drawnPattern.get(i).intValue() != pattern.get(i).intValue()) {
                    validated = false;
                    break;
                }
                // sb grows only while positions match; at the first mismatch the loop breaks and
                // sb is dropped.
                sb.append(pattern.get(i));
            }
            if (validated) {
                String md5 = Md5Utils.getMD5(sb.toString());
                // newPwdMd5 holds the hash until the reply, because onCompleted sees only the
                // response body and must store exactly what was sent.
                newPwdMd5 = md5;
                // The current stored hash, or empty when none is stored, goes as the old password;
                // a reply of ERROR_INVALID_OLD_PASSWORD is shown as a wrong-original-password
                // message.
                String pwdMd5 = AppPreferences.getInstance().getStringKey("DORTADEX_CONF_GESTURE_LOCK_PWD", "");
                RequestManager.getInstance().setGestureLockPwd(this, 236, getUserID(), md5, pwdMd5
                );
            }
            return validated;
        }
        return false;
    }

    @Override public void onCompleted(RequestTask task, Object body) {
        if (task.getTaskID() == 236) {
            try {
                BaseResponse response = JSON.parseObject(body.toString(), BaseResponse.class);
                if (!TextUtils.isEmpty(response.getBodyResult())) {
                    String result = response.getBodyResult();
                    if ("+OK".equals(result)) {
                        AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", true);
                        AppPreferences.getInstance().setStringKey("DORTADEX_CONF_GESTURE_LOCK_PWD", newPwdMd5);
                        // Besides storing the flag and hash, success clears the app-wide
                        // DortadexApp.gestureLockOpen field before closing the screen.
                        DortadexApp.gestureLockOpen = false;
                        ToastUtils.toast(getApplicationContext(), "手势密码设置成功");
                        finish();
                    } else if (ERROR_EMPTY_PWD.equals(result)) {//密码为空
                        settingDesText.setText("密码为空，手势密码设置失败");
                    } else if (ERROR_INVALID_OLD_PASSWORD.equals(result)) {//原密码错误
                        settingDesText.setText("原始密码不正确，手势密码修改失败");
                    }
                }
            } catch (Exception e) {
                // Parse failures are logged and passed to CrashHandler rather than shown to the
                // user.
                e.printStackTrace();
                CrashHandler.getInstance().handleErrorMessage(e);
            } finally {
                // finally clears drawnPattern after every reply to request 236, whatever the
                // outcome.
                drawnPattern.clear();
            }
        }
    }

    @Override public void onError(RequestTask task, Exception ex) {
        ex.printStackTrace();
        if (task.getTaskID() == 236) {
            // Only a failure of the set request is reported; dropping the first pattern makes the
            // user draw both again.
            settingDesText.setText("网络异常,设置手势密码失败");
            drawnPattern.clear();
        }
    }

    @Override public Context getContext() {
        return this;
    }
}
