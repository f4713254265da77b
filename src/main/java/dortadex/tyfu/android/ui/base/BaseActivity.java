/*
 * Base for the app's activities that handles shared lifecycle work: each instance registers
 * screen-off, gesture-lock and other-login receivers in onCreate and unregisters them in
 * onDestroy. The gesture lock runs through DortadexApp.gestureLockOpen: ScreenOffReceiver and
 * onStop set it, and onResume opens GestureLockValidateActivity when it is true, the lock is on
 * and a password is stored. While the lock is on, startActivityForResult starts TaskStackService
 * for camera, picker, call and similar intents, and onActivityResult stops it. It also hides the
 * keyboard after taps outside a focused EditText and pins text scaling to the display density.
 */
package dortadex.tyfu.android.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.huanxin.chat.ChatDataManager;
import dortadex.tyfu.android.huanxin.chat.UserInfoManager;
import dortadex.tyfu.android.service.RecordLocationService;
import dortadex.tyfu.android.service.TaskStackService;
import dortadex.tyfu.android.ui.activity.GestureLockValidateActivity;
import dortadex.tyfu.android.ui.activity.LoginActivity;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import java.util.List;

/**
 * Activity基类 处理公共事件
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Crop intent action; startTaskStackService treats it like the other external-screen actions.
     */
    public static final String ACTION_CROP = "com.android.camera.action.CROP";
    /**
     * Request code that makes startTaskStackService start the service whatever the intent's action
     * is.
     */
    protected static final int REQUEST_CODE_PICK = 102;
    /**
     * Self-reference set in onCreate; it stays null until then.
     */
    public BaseActivity currentActivity;
    private OtherLoginReceiver otherLoginReceiver;
    private GestureLockReceiver gestureLockReceiver;
    private String activityName;
    private String activitySimpleName;
    /**
     * Shared by all instances and filled once from the application context; isAppInBackground
     * compares the top task's package with it, so it must be set before that check runs.
     */
    private static String packageName;
    /**
     * One static receiver shared by every BaseActivity; each activity registers it with its own
     * context in onCreate and unregisters it in onDestroy, so the registrations stay paired per
     * activity.
     */
    private static ScreenOffReceiver screenOffReceiver;
    /**
     * Cached service intent reused by startTaskStackService and onActivityResult, so both start
     * and stop the same TaskStackService component.
     */
    private static Intent taskStackIntent;

    /**
     * Captures the runtime class names: activityName lets onResume skip the lock screen for
     * GestureLockValidateActivity itself, and activitySimpleName prefixes the log lines.
     */
    public BaseActivity() {
        activityName = getClass().getName();
        activitySimpleName = getClass().getSimpleName();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        if (packageName == null) {
            //包名
            packageName = getApplicationContext().getPackageName();
        }
        if (null == screenOffReceiver) {
            screenOffReceiver = new ScreenOffReceiver();
        }
        registerReceiver(screenOffReceiver, screenOffReceiver.getIntentFilter());

        //注册手势锁密弹框
        gestureLockReceiver = new GestureLockReceiver(this);
        registerReceiver(gestureLockReceiver, gestureLockReceiver.getIntentFilter());

        //注册其他地方登录广播
        otherLoginReceiver = new OtherLoginReceiver(this);
        registerReceiver(otherLoginReceiver, otherLoginReceiver.getIntentFilter());

        //自动登录,开启定位,获取地理位置
        if (AppPreferences.getInstance().getProcessBoolean("dortadex_conf_is_auto_login",
                false)) {
            // The location service is started on every BaseActivity creation while auto-login is
            // stored as true.
            startService(new Intent(getApplicationContext(), RecordLocationService.class));
        }
    }

    public String getUserID() {
        // Returns "-1" when no account id has been stored.
        return AppPreferences.getInstance().getStringKey("dortadex_account_id", "-1");
    }

    /**
     * 全局处理 点击空白区域隐藏输入法 实现dispatchTouchEvent方法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check uses the point where the finger lifts, so a press that ends outside the
        // focused EditText hides the keyboard even if it began inside.
        boolean result = true;
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            // The UP event is still dispatched normally after hiding, so the tapped view still
            // gets its click.
            result = super.dispatchTouchEvent(ev);
        } else if (!getWindow().superDispatchTouchEvent(ev)) {
            // Other events go to the window first and fall back to onTouchEvent when no view
            // consumes them, the same steps Activity.dispatchTouchEvent takes apart from its
            // onUserInteraction call on ACTION_DOWN.
            result = onTouchEvent(ev);
        }

        return result;

    }

    /**
     * 判断是不是EditText之外的地方按了
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        boolean flag = false;
        // Only a focused EditText can trigger hiding; a null or other focused view returns false.
        if (view != null && (view instanceof EditText)) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside: with left
            // 100 and width 200, right is 300 and a rawX of 300 hides the keyboard.
            if (!(ev.getRawX() > left && ev.getRawX() < right
                    && ev.getRawY() > top && ev.getRawY() < bottom)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 当点击一些地方会隐藏输入法
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public void hideKeyboard() {
        // The decor view carries the window token shared by every view in the window, so this
        // hides the keyboard whichever view has focus.
        hideKeyboard(getWindow().getDecorView());
    }

    /**
     * SHOW_IMPLICIT marks the request as not explicitly made by the user; showSoftInput only takes
     * effect when editText is the view the input method is currently serving, normally the focused
     * one.
     */
    public void showKeyboard(EditText editText) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 显示网络异常提示信息
     */
    protected void showNetworkError() {
        ToastUtils.toast(getApplicationContext(), "网络异常");
    }

    /**
     * Toast 提示
     */
    public void showToast(String text) {
        ToastUtils.toast(getApplicationContext(), text);
    }

    /**
     * Toast 提示
     */
    public void showToast(int text) {
        ToastUtils.toast(getApplicationContext(), text);
    }

    /**
     * 清除界面背景资源
     */
    protected void clearBackground(View view) {
        // Recurses into every child; a ViewGroup keeps its own background and only leaf views lose
        // theirs.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                clearBackground(viewGroup.getChildAt(i));
            }
        } else if (view instanceof View) {
            // Resource id 0 removes the view's background; a null view matches neither branch and
            // is skipped.
            view.setBackgroundResource(0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // 打开系统进行文件定位,拍照获取图片等操作,如果手势锁密已经开启,----开启服务防止应用退到后台
        startTaskStackService(intent, requestCode);
        // The service is started before the launch, so it is already running when the external
        // screen comes to the front.
        super.startActivityForResult(intent, requestCode);
    }

    private void startTaskStackService(Intent intent, int requestCode) {
        String action = intent.getAction();
        AppLog.w(activitySimpleName + "-->startActivityForResult:action=" + action);
        // Nothing starts while the gesture lock is off; onActivityResult still calls stopService,
        // which then simply returns false.
        if (AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false)) {
            // A request qualifies by REQUEST_CODE_PICK or by a camera, picker, crop,
            // location-settings, view or call action; for example, ACTION_VIEW with any request
            // code starts the service.
            if (requestCode == REQUEST_CODE_PICK
                    || android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action)//拍照
                    || Intent.ACTION_PICK.equals(action)
                    || Intent.ACTION_GET_CONTENT.equals(action)
                    || ACTION_CROP.equals(action)
                    || Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(action)//打开到位置设置页面
                    || Intent.ACTION_VIEW.equals(action)//查看网页信息,文件,打开第三方应用
                    || Intent.ACTION_CALL.equals(action)//拨打电话
                    ) {
                if (taskStackIntent == null) {
                    taskStackIntent = new Intent(this, TaskStackService.class);
                }
                startService(taskStackIntent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从系统返回后停止服务
        AppLog.w(activitySimpleName + "-->onActivityResult:requestCode=" + requestCode + "，resultCode=" + resultCode + "，data=" + data);
        // The intent is built here too, because it is still null when startTaskStackService never
        // created it, for example while the lock was off.
        if (taskStackIntent == null) {
            taskStackIntent = new Intent(this, TaskStackService.class);
        }
        // The service is stopped on every result, whatever the request code and whether or not a
        // start happened.
        stopService(taskStackIntent);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        // Applied on every start, not only at creation.
        this.adjustDisplayDensity();
        super.onStart();
    }

    private void cancelNotifications() {
        //取消通知
        NotificationManager nm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        nm.cancelAll();
    }

    /**
     * 适配大字体
     */
    private void adjustDisplayDensity() {
        Resources resources = this.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // scaledDensity is normally density times the user's font scale; copying density drops
        // that scale, so a density of 3.0 with a font scale of 1.3 gives 3.0 instead of 3.9 and sp
        // text sizes behave like dp.
        displayMetrics.scaledDensity = displayMetrics.density;
    }

    @Override
    protected void onStop() {
        AppLog.w(activitySimpleName + "-->onStop");
        // With the lock on, the flag is overwritten by the background check, which also replaces a
        // true set earlier by ScreenOffReceiver.
        if (AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false)) {
            DortadexApp.gestureLockOpen = isAppInBackground();
            if (DortadexApp.gestureLockOpen) {
                AppLog.w("应用进入后台");
            }
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        AppLog.w(activitySimpleName + "-->onResume");
        try {
            // The lock screen itself is excluded so that resuming it does not start it again, and
            // a lock with no stored password never triggers.
            if (!GestureLockValidateActivity.class.getName().equals(activityName)
                    && DortadexApp.gestureLockOpen
                    && AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false)
                    && !TextUtils.isEmpty(AppPreferences.getInstance().getStringKey("DORTADEX_CONF_GESTURE_LOCK_PWD", ""))) {

                // The application context only supplies the package for the component; the launch
                // still goes through this activity's startActivity.
                startActivity(new Intent(DortadexApp.getApp(), GestureLockValidateActivity.class));
            }
        } catch (Exception e) {
            // Any exception from the check is printed and ignored, so the resume continues.
            e.printStackTrace();
        } finally {
            // super.onResume sits in finally because Android throws SuperNotCalledException when
            // an activity's onResume does not call it.
            super.onResume();
            // The chat notifier is reset on every resume, after the lock check.
            ChatDataManager.getInstance().getHuanXinNotifier().reset();
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.w(activitySimpleName + "-->onDestroy");
        // Each activity unregisters the receivers it registered in onCreate; the shared
        // screenOffReceiver is removed only from this activity's context.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        if (gestureLockReceiver != null) {
            unregisterReceiver(gestureLockReceiver);
        }
        if (otherLoginReceiver != null) {
            unregisterReceiver(otherLoginReceiver);
        }
        // Swaps in an empty layout so the previous view tree is detached before destruction, then
        // System.gc requests a collection.
        setContentView(R.layout.layout_empty);
        super.onDestroy();
        System.gc();
    }

    /**
     * 判断应用是不在后台运行
     */
    protected boolean isAppInBackground() {
        // getRunningTasks(1) returns the top task. The app counts as in the background when that
        // task's base activity belongs to another package, or, as getRunningTasks returns only
        // the app's own tasks since Android 5.0, when this process is no longer in the foreground.
        // packageName must already be set by onCreate.
        ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // When UiUtils reports the process as in the background, the task list is not queried.
        if (UiUtils.isProcessInBackground(am)) {
            return true;
        }
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // A top task rooted in another package means another app is in front.
        String baseAppName = taskInfo.get(0).baseActivity.getPackageName();
        AppLog.e("当前任务栈baseActivity包名:" + baseAppName + ",topActivity类名" + taskInfo.get(0).topActivity.getClassName());
        return !baseAppName.equals(packageName);
    }

    /**
     * The chat account is cleared and the location broadcast is sent before the login screen
     * opens.
     */
    public void logout2() {
        AppLog.w("注销用户,停止服务");
        // 清除掉环信聊天账号
        UserInfoManager.logout();
        //取消发送地理位置
        sendBroadcast(new Intent("com.dortadex.notify.location"));

        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh task and clears every
        // activity in the existing one, so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * On action.login.other it logs the chat account out, sends the location broadcast and shows
     * one non-cancelable sign-in-expired dialog.
     */
    private static class OtherLoginReceiver extends BroadcastReceiver {
        private ConfirmDialog loginOtherDialog;
        private Activity activity;

        public OtherLoginReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            showLoginOtherDialog(activity);
        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter("action.login.other");
            return intentFilter;
        }

        public void showLoginOtherDialog(Context context) {
            // A second broadcast while the dialog is still showing is ignored, so the logout and
            // the broadcast also run only once per dialog.
            if (loginOtherDialog != null && loginOtherDialog.isShowing()) {
                return;
            }
            AppLog.w("异地登录,注销用户,停止服务");
            // 清除掉环信聊天账号
            UserInfoManager.logout();
            //取消发送地理位置
            context.sendBroadcast(new Intent("com.dortadex.notify.location"));
            ConfirmDialog exitDialog = new ConfirmDialog(context,
                    "", "登录时效过期，请重新登录！");
            // Back presses and outside taps cannot close the dialog.
            exitDialog.setCancelable(false);
            exitDialog.setBtnConfirm("确认", new LoginRedirectListener(context));
            if (!exitDialog.isShowing()) {//防止连续多次弹出时重复!!!
                exitDialog.show();
            }
            // Kept so the next broadcast can see whether this dialog is still open.
            loginOtherDialog = exitDialog;
        }
    }

    /**
     * Shows a non-cancelable password-reset dialog on the show action and closes it on the dismiss
     * action; getIntentFilter registers both actions.
     */
    static class GestureLockReceiver extends BroadcastReceiver {
        private ConfirmDialog dialog;
        Activity activity;

        public GestureLockReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.GestureLock.clear.dialog.show".equals(intent.getAction())) {
                // Each show broadcast builds a new dialog and replaces the field, so the dismiss
                // action only closes the most recent one.
                dialog = new ConfirmDialog(activity);
                dialog.setContent("手势锁密码被重置!");
                dialog.setCancelable(false);
                dialog.setBtnConfirm("确认", new GestureLockClearListener(this, context));
                dialog.show();
            } else if ("action.GestureLock.clear.dialog.dismiss".equals(intent.getAction())) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

        }

        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter("action.GestureLock.clear.dialog.show");
            intentFilter.addAction("action.GestureLock.clear.dialog.dismiss");
            return intentFilter;
        }
    }

    /**
     * Sets DortadexApp.gestureLockOpen when the screen turns off while the lock is on and a
     * password is stored; it never clears the flag.
     */
    private static class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //锁屏事件
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (AppPreferences.getInstance().getBooleanKey("DORTADEX_CONF_GESTURE_LOCK_IS_OPEN", false)
                        && !TextUtils.isEmpty(AppPreferences.getInstance().getStringKey("DORTADEX_CONF_GESTURE_LOCK_PWD", ""))) {
                    DortadexApp.gestureLockOpen = true;
                    AppLog.w("锁屏了");
                }
            }
        }

        public IntentFilter getIntentFilter() {
            // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, as
            // registerReceiver does in onCreate.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            return intentFilter;
        }
    }
}
