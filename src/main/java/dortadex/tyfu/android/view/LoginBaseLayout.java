/*
 * Base for login screens: subclasses build views in initView and supply login, clearFields and
 * message handling. The base holds the shared preferences session, the device's ANDROID_ID as
 * encryptKey, a progress dialog, a server-address dialog and navigation to HomeActivity. Height
 * changes beyond keyboardThreshold become delayed keyboard messages on handler, and Enter key
 * events trigger login.
 */
package dortadex.tyfu.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.account.TaskListener;
import dortadex.tyfu.android.ui.activity.HomeActivity;
import dortadex.tyfu.android.utils.AppPreferences;
import dortadex.tyfu.android.utils.UiUtils;

public abstract class LoginBaseLayout extends LinearLayout implements View.OnClickListener, TaskListener
{
    public Context context;
    public AppPreferences session;
    public String encryptKey;
    /**
     * Message codes sent through handler; the two keyboard codes are posted by onSizeChanged.
     */
    public static final int MSG_SHOW_PROGRESS = 1;
    public static final int MSG_HIDE_PROGRESS = 2;
    public static final int MSG_SHOW_UPDATE = 3;
    public static final int MSG_KEYBOARD_SHOWN = 4;
    public static final int MSG_KEYBOARD_HIDDEN = 5;
    public ServerAddressDialog serverAddressDialog;
    private Dialog progressDialog;
    /**
     * Toggled on each Enter key event so only every other one starts a login.
     */
    private boolean canLogin = true;
    /**
     * Minimum height change in pixels treated as the keyboard opening or closing.
     */
    private int keyboardThreshold = 100;
    // 事件
    protected Handler handler = new LoginBaseHandler(this);
    protected TextWatcher textWatcher = new LoginBaseTextWatcher(this);
    
    public LoginBaseLayout(Context context)
    {
        this(context, null);
    }
    
    public LoginBaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        session = AppPreferences.getInstance();
        encryptKey = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Runs inside this constructor, before the subclass's own field initializers, which can
        // overwrite fields that initView assigned.
        initView();
    }
    
    /**
     * 初始化view
     */
    protected abstract void initView();
    
    /**
     * 初始化事件
     */
    protected abstract void initListeners();
    
    /**
     * 登录
     */
    protected abstract void login();
    
    /**
     * 清空输入框
     */
    protected abstract void clearFields();
    
    /**
     * 处理消息
     * 
     * @param msg
     */
    protected abstract void handleMessageByMsg(Message msg);
    
    /**
     * 显示升级界面
     */
    protected void showServerAddressDialog()
    {
        // Created once and reused; refreshUI runs on every call before the dialog is shown.
        if (serverAddressDialog == null)
        {
            serverAddressDialog = new ServerAddressDialog(context);
        }
        serverAddressDialog.refreshUI();
        if (!serverAddressDialog.isShowing())
        {
            serverAddressDialog.show();
        }
    }
    
    /**
     * 显示progress
     */
    protected void showProgressDialog(String message)
    {
        // Any earlier dialog is dismissed and dropped, so at most one progress dialog is kept.
        if (progressDialog != null)
        {
            dismissProgressDialog();
            progressDialog = null;
        }
        progressDialog = UiUtils.getProgressDialog(context, message);
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }
    
    /**
     * 隐藏progress
     */
    protected void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
    /**
     * 进入主界面
     */
    protected void goHome()
    {
        // The fields are cleared and the dialog dismissed before this screen is left.
        clearFields();
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        // context must be an Activity: it is cast so the login screen can finish after starting
        // HomeActivity.
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // 高度变小—— 键盘弹出
        if (oldh - h > keyboardThreshold)
        {
            handler.sendEmptyMessageDelayed(MSG_KEYBOARD_SHOWN, 50);
        }
        // 高度变大—— 键盘隐藏
        else if (h - oldh > keyboardThreshold)
        {
            handler.sendEmptyMessageDelayed(MSG_KEYBOARD_HIDDEN, 50);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // 回车
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            // One Enter press arrives as a down and an up event; the toggle runs login on the
            // first and skips the second, and the event still goes to super.
            if (canLogin)
            {
                login();
                canLogin = false;
            }
            else
            {
                canLogin = true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
