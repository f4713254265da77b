/*
 * Login screen that sets its layout, hides the status section unless DortadexApp.serviceFlag is
 * true, starts an app update check through UpdateManager on every creation, and finishes itself
 * when the back key is released.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.core.UpdateManager;
import dortadex.tyfu.android.utils.AppLog;
import dortadex.zhxf.android.R;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortadex_user_login);
        LinearLayout mypoi_sign_ui = (LinearLayout) findViewById(R.id.ll_status);
        // The status layout is hidden unless DortadexApp.serviceFlag is set.
        if (!DortadexApp.serviceFlag) {
            mypoi_sign_ui.setVisibility(View.GONE);
        }
        // Runs on each creation of this screen, with false as the second argument.
        UpdateManager.getUpdateManager().checkAppUpdate(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.error("DortadexApp", "LoginActivity  onDestroy");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 返回键关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Even after finish is called for the back key, the event still passes to the default key
        // handling.
        return super.onKeyUp(keyCode, event);
    }
}
