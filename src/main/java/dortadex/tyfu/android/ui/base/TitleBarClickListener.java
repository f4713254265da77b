/*
 * Routes title-bar clicks to the owning BaseSubActivity: the back area calls handleBack, the right
 * title view calls onSubmit, and any other view is ignored.
 */
package dortadex.tyfu.android.ui.base;

import android.view.View;

import dortadex.zhxf.android.R;

/**
 * 子Activity的标题栏事件回调类
 * 
 */
class TitleBarClickListener implements View.OnClickListener {
    final BaseSubActivity mActivity;

    TitleBarClickListener(BaseSubActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_title_bar_back) {
            mActivity.handleBack();
        } else if (v.getId()==R.id.title_right) {
            mActivity.onSubmit();
        }
    }
}
