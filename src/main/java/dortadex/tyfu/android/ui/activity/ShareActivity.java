/*
 * Deprecated screen that lists share targets through ShareAdapter, built with the static share
 * helper from SystemConfigFragment. The status row is hidden unless DortadexApp.serviceFlag is
 * set. Both the title-bar back row and the back key leave the screen; the back key also plays a
 * left-to-right animation.
 */
package dortadex.tyfu.android.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.ShareAdapter;
import dortadex.tyfu.android.ui.base.BaseActivity;
import dortadex.tyfu.android.ui.fragment.SystemConfigFragment;
import dortadex.tyfu.android.utils.UiUtils;
import dortadex.zhxf.android.R;

/**
 * 分享
 *
 */

@Deprecated
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        LinearLayout llStatus = (LinearLayout) findViewById(R.id.ll_status);
        // The status row is shown only while DortadexApp.serviceFlag is set.
        if (!DortadexApp.serviceFlag) {
            llStatus.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_title_bar_back).setOnClickListener(new ShareBackClickListener(this));
        ListView lv = (ListView) findViewById(R.id.share_lv);
        // The adapter gets SystemConfigFragment's static helper as it stands at creation, which
        // may be null, and a dismiss listener run when a share goes out.
        ShareAdapter shareAdapter = new ShareAdapter(this, 2, SystemConfigFragment.shareHelper);
        shareAdapter.setShareOut(new ShareOutDismissListener(this));
        lv.setAdapter(shareAdapter);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unlike SettingActivity, the back key still falls through to super.onKeyUp after
        // finishing, so the event is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            UiUtils.startAnimationLeftToRight(this);
        }
        return super.onKeyUp(keyCode, event);
    }
}
