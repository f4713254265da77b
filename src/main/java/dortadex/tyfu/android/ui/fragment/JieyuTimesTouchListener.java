/*
 * On any touch, makes the contraception-date view focusable and moves focus onto it; returning
 * false lets the same touch still produce the click that can open the date picker.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class JieyuTimesTouchListener implements View.OnTouchListener {
    private final FamilyPlanFragment fragment;

    JieyuTimesTouchListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.jieyuTimesView.setFocusable(true);
        fragment.jieyuTimesView.setFocusableInTouchMode(true);
        fragment.jieyuTimesView.requestFocus();
        return false;
    }
}
