/*
 * Click listener that forwards clicks to `SocialSecurityFragment.showDialog`.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final SocialSecurityFragment outer;

    ShowDialogClickListener(SocialSecurityFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View v) {
        outer.showDialog();
    }
}
