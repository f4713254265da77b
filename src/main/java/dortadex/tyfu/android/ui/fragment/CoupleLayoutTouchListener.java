/*
 * Touch handler for the form's outer layout that makes the layout focusable and pulls focus onto
 * it, taking focus from any field that held it.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class CoupleLayoutTouchListener implements View.OnTouchListener {
    private final FamilyPlanFragment fragment;

    CoupleLayoutTouchListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.allLayout.setFocusable(true);
        fragment.allLayout.setFocusableInTouchMode(true);
        fragment.allLayout.requestFocus();
        // Returning false leaves the touch unconsumed, so the layout's normal touch handling still
        // runs.
        return false;
    }
}
