/*
 * Hosts the settings screen by adding SystemConfigFragment to the frame container under the tag
 * "setting". Back-key release finishes with a left-to-right animation. Activity results are passed
 * to the fragment's static share helper. The SettingsListener callbacks are empty.
 */
package dortadex.tyfu.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import dortadex.tyfu.android.core.SettingsListener;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.ui.fragment.SystemConfigFragment;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

/**
 * 设置中心<br>
 *
 */

public class SettingActivity extends BaseActivity implements SettingsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_framwork);
        SystemConfigFragment fragment = new SystemConfigFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.frame_content, fragment, "setting");
        transaction.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed by returning true; every other key falls through to the superclass.
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            UiUtils.startAnimationLeftToRight(this);
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onCheckedChanged() {
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onHeadChanged() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the shared helper, which is then cleared, so each helper
        // receives at most one result and later results are dropped until a new helper is set.
        if (SystemConfigFragment.shareHelper != null) {
            SystemConfigFragment.shareHelper.onActivityResult(requestCode, resultCode, data);
            SystemConfigFragment.shareHelper = null;
        }
    }
}
