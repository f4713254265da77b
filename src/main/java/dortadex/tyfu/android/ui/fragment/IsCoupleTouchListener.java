/*
 * On any touch, makes the is-couple view focusable and moves focus onto it; returning false lets
 * the same touch still produce the click that can open the picker.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class IsCoupleTouchListener implements View.OnTouchListener {
    private final FamilyPlanFragment fragment;

    IsCoupleTouchListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.isCoupleView.setFocusable(true);
        fragment.isCoupleView.setFocusableInTouchMode(true);
        fragment.isCoupleView.requestFocus();
        return false;
    }
}
