/*
 * On any touch, makes the contraception-method view focusable and moves focus onto it; returning
 * false lets the same touch still produce the click that can open the picker.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class JieyuCuoshiTouchListener implements View.OnTouchListener {
    private final FamilyPlanFragment fragment;

    JieyuCuoshiTouchListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.jieyuCuoshiView.setFocusable(true);
        fragment.jieyuCuoshiView.setFocusableInTouchMode(true);
        fragment.jieyuCuoshiView.requestFocus();
        return false;
    }
}
