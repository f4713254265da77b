/*
 * Lets the user turn the gesture lock on or off, choose whether the drawn path is shown, and open
 * the screen that sets a new pattern. The stored preferences decide what the screen shows:
 * initData copies them into the switches and hides the path and edit rows while the lock is off.
 * onResume calls initData, so changes made on the setting screen appear on return. Turning the
 * lock off clears the stored flag at once and sends a delete request, and onCompleted or onError
 * turn the flag back on if the server does not answer "+OK".
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import dortadex.tyfu.android.account.RequestManager;
import dortadex.tyfu.android.account.RequestTask;
import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.bean.BaseResponse;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.zhxf.android.R;

import com.alibaba.fastjson.JSON;

/**
 * 手势密码安全设置界面
 */
public class GestureLockSafeSettingActivity extends BaseActivity implements View.OnClickListener, TaskListener {

    /**手势密码开关*/
    private ImageView gesturePwdSwitch;
    /**手势轨迹开关*/
    private ImageView showPathSwitch;
    /**显示手势轨迹布局*/
    private View showPathLayout;
    /**修改手势密码布局*/
    private View editPwdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_setting);
        cancelNotifications();
    }

    /**
     * Finds the rows and switches and makes this activity their click listener; it must run before
     * onResume's initData, which uses these fields.
     */
    private void cancelNotifications() {
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        showPathLayout = findViewById(R.id.rl_show_gesture_path);
        editPwdLayout = findViewById(R.id.rl_edit_gesture_pwd);

        gesturePwdSwitch = (ImageView) findViewById(R.id.iv_switch_gesture_pwd);
        showPathSwitch = (ImageView) findViewById(R.id.iv_switch_show_gesture_path);
        gesturePwdSwitch.setOnClickListener(this);
        showPathSwitch.setOnClickListener(this);
        editPwdLayout.setOnClickListener(this);
    }

    /**
     * initData runs on every resume, so after a successful set on GestureLockSettingActivity the
     * switch shows on and the extra rows become visible.
     */
    @Override protected void onResume() {
        initData();
        super.onResume();
    }

    public void initData() {
        boolean isOpen = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false);
        gesturePwdSwitch.setSelected(isOpen);

        if (isOpen) {
            // The path flag defaults to true when unset, the same default the pattern screens use.
            boolean hasOpen = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_SHOW_PATH", true);
            showPathSwitch.setSelected(hasOpen);
            showPathLayout.setVisibility(View.VISIBLE);
            editPwdLayout.setVisibility(View.VISIBLE);
        } else {
            showPathLayout.setVisibility(View.GONE);
            editPwdLayout.setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;

            case R.id.iv_switch_gesture_pwd://手势密码开关
                // The choice uses the stored flag, not the switch's selected state: when on, the
                // lock is turned off; when off, the user must draw a pattern, and the flag is
                // never set here.
                if (AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false)) {
                    adjustDisplayDensity();
                } else {
                    Intent intent = new Intent(this, GestureLockSettingActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.iv_switch_show_gesture_path://是否显示手势轨迹开关
                // Reads, inverts and writes back the stored flag, so repeated taps alternate; with
                // the flag unset (true) the first tap stores false.
                boolean hasOpen = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_SHOW_PATH", true);
                showPathSwitch.setSelected(!hasOpen);
                AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_GESTURE_LOCK_SHOW_PATH", !hasOpen);
                break;

            case R.id.rl_edit_gesture_pwd://修改手势密码
                Intent intent2 = new Intent(this, GestureLockSettingActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * The flag is cleared and the screen redrawn before the server replies; the request tagged 237
     * reports back to this activity's onCompleted or onError.
     */
    private void adjustDisplayDensity() {
        AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false);
        initData();
        RequestManager.getInstance().deleteGestureLockPwd(this, 237);
    }

    @Override public void onError(RequestTask task, Exception e) {
        // Any failure of the request undoes the early change by turning the stored flag back on
        // and redrawing.
        AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", true);
        initData();
        ToastUtils.toast(getApplicationContext(), "网络异常,手势密码关闭失败");
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void onCompleted(RequestTask task, Object result) {
        // Only the delete request's ID is handled; a blank body result leaves the flag off and
        // shows no message.
        if (task.getTaskID() == 237) {
            BaseResponse response = JSON.parseObject(result.toString(), BaseResponse.class);
            if (!TextUtils.isEmpty(response.getBodyResult())) {
                String tempResult = response.getBodyResult();
                if ("+OK".equals(tempResult)) {
                    // On "+OK" the stored lock data is cleared through clearGestureLock(false);
                    // the on/off flag was already false.
                    AppPreferences.getInstance().clearGestureLock(false);
                    ToastUtils.toast(getApplicationContext(), "手势密码已关闭");
                } else {
                    AppPreferences.getInstance().setBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", true);
                    initData();
                    ToastUtils.toast(getApplicationContext(), "网络不稳定,手势密码关闭失败");
                }
            }
        }
    }
}
