/*
 * Shows the app version and, only when the service flag is set, a status row; releasing the Back
 * key finishes the activity with a left-to-right transition.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

/**
 * 关于APP
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
        // The status row is shown only while DortadexApp.serviceFlag is set.
        if (!DortadexApp.serviceFlag) {
            ll_status.setVisibility(View.GONE);
        }
        // The title bar back button is handled by a separate listener that receives this activity.
        findViewById(R.id.rl_title_bar_back).setOnClickListener(new AboutActivityClickListener(this));
        TextView mVersion = (TextView) findViewById(R.id.textview_verson);
        String about_version = getResources().getString(R.string.version_information);
        // The text is the version_information label followed by ":v" and the version name from
        // UiUtils.
        mVersion.setText(about_version + ":v" + UiUtils.getAppVersionName());
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only Back is intercepted, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelNotifications();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Finishes the activity and plays the left-to-right animation; called when Back is released.
     */
    final void cancelNotifications() {
        finish();
        UiUtils.startAnimationLeftToRight(AboutActivity.this);
    }
}
