/*
 * Full-screen lock screen that checks a drawn pattern against the stored MD5 hash. Setup loads the
 * avatar and passes the remaining try count and the path preference to GestureLockViewGroup, with
 * GestureLockValidateGestureListener attached; validatePattern does the comparison. fromAction
 * records why the screen opened and defaults to APP_FROM_BACKGROUND. exitValidation reads it, so
 * that the back key after a background return starts the home intent before finishing.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.AppConstants;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ImageLoaderHelper;
import dortadex.tyfu.android.utils.Md5Utils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.GestureLockViewGroup;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 验证手势密码页面
 */
public class GestureLockValidateActivity extends BaseActivity {
    /**手势密码错误最大次数*/
    private static final int MAX_TRY_TIMES = 5;
    /**启动当前activity的行为*/
    public static final String ACTION_VALIDATE_SUCCESS = "ACTION_VALIDATE_SUCCESS";
    /**启动当前activity的前一个activity行为*/
    public static final String APP_FROM_BACKGROUND = "APP_FROM_BACKGROUND";
    /**关闭手势密码*/
    public static final String ACTION_GESTURE_LOCK_CLOSE = "ACTION_GESTURE_LOCK_CLOSE";
    /**修改手势密码*/
    public static final String ACTION_GESTURE_LOCK_MODIFY = "ACTION_GESTURE_LOCK_MODIFY";
    /**默认密码提示文字颜色值*/
    protected static final int DEFAULT_TEXT_COLOR = 0xff209b54;
    /**错误提示文字颜色值*/
    private static final int ERROR_TEXT_COLOR = 0xffff4d4d;
    /**用户头像*/
    private ImageView avatarImage;
    /**动画*/
    Animation shakeAnimation;
    /**锁屏提示信息*/
    TextView desText;
    /**触发动作*/
    String fromAction;

    /**手势密码view*/
    private GestureLockViewGroup gestureLockViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gesture_lock_validate);
        cancelNotifications();
        // The reason comes from the extra keyed ACTION_VALIDATE_SUCCESS; a missing or empty value
        // counts as a background return.
        fromAction = getIntent().getStringExtra(ACTION_VALIDATE_SUCCESS);
        if (TextUtils.isEmpty(fromAction)) {
            fromAction = APP_FROM_BACKGROUND;
        }
    }

    private void cancelNotifications() {
        shakeAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.shake_x);
        avatarImage = (ImageView) findViewById(R.id.iv_user_avatar);

        adjustDisplayDensity();

        desText = (TextView) findViewById(R.id.tv_gesture_lock_validate_des);
        boolean showPath = AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_SHOW_PATH", true);
        // The stored count is the tries left, and unset means the full MAX_TRY_TIMES, so a fresh
        // lock shows no warning.
        int tryTimes = AppPreferences.getInstance().getIntKey("DORTADEX_CONF_GESTURE_LOCK_TRY_TIMES", MAX_TRY_TIMES);
        if (tryTimes < MAX_TRY_TIMES) {//之前有输错记录时提示剩余次数
            desText.setTextColor(ERROR_TEXT_COLOR);
            // With a stored value of 3, for example, the text says 3 tries remain, in the error
            // color.
            desText.setText("密码错误,还可以再试" + tryTimes + "次");
        }

        //获取手势密码解锁view
        gestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.gv_gesture_lock_validate);
        // The view group gets the same count; nothing in this class lowers or saves it.
        gestureLockViewGroup.setTryTimes(tryTimes);
        gestureLockViewGroup.setShowGesutreLockPath(showPath);
        gestureLockViewGroup.setOnGestureLockViewListener(new GestureLockValidateGestureListener(this));
    }

    private void adjustDisplayDensity() {
        // The stored relative avatar path is made absolute by AppConstants.getAbsoluteUrl and
        // loaded with rounded avatar options.
        String headUrl = AppPreferences.getInstance().getStringKey("head_path", "");
        headUrl = AppConstants.getAbsoluteUrl(headUrl);
        ImageLoader.getInstance().displayImage(headUrl, avatarImage, ImageLoaderHelper.getOptionsRoundRectUserAvatar(this));
    }

    /**
     * 验证手势密码，先按新版本格式，再按旧版本格式
     */
    boolean validatePattern(List<Integer> pattern) throws Exception {
        String psd = AppPreferences.getInstance().getStringKey("DORTADEX_CONF_GESTURE_LOCK_PWD","");
        // With no stored hash, the lock data is cleared through clearGestureLock(true), and the
        // comparison below still runs.
        if (TextUtils.isEmpty(psd)){
            AppPreferences.getInstance().clearGestureLock(true);
        }
        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < pattern.size(); i++) {
            sb1.append(pattern.get(i));
        }

        // First format: digits with no separator, so [0,4,8] hashes "048".
        String md5 = Md5Utils.getMD5(sb1.toString());
        if (md5.equals(psd)) {
            AppLog.w("新版本密码格式验证成功");
            return true;
        } else {
            AppLog.w("新版本密码格式验证失败，采用旧版本密码格式进行验证");
            StringBuilder sb2 = new StringBuilder();
            // Second format puts a comma after every digit, so [0,4,8] hashes "0,4,8,", and hashes
            // stored that way still validate.
            for (int i = 0; i < pattern.size(); i++) {
                sb2.append(pattern.get(i)).append(",");
            }
            if (Md5Utils.getMD5(sb2.toString()).equals(psd)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        exitValidation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // A back key down is handled like onBackPressed and consumed; every other key goes to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitValidation();
                flag = true;
                return flag;
            }
        }
        flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * 退出手势验证
     */
    final void exitValidation() {
        // Only a background return starts the home intent; for any other reason the screen just
        // finishes and the previous activity shows.
        if (APP_FROM_BACKGROUND.equals(fromAction)) {
            startActivity(UiUtils.getIntentToHome());
        }
        finish();
    }
}
