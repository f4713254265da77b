/*
 * Set on the spouse card field only when status isn't 1; swallowing each touch keeps the field's
 * loaded text unchanged.
 */
package dortadex.tyfu.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    private final FamilyPlanFragment fragment;

    TouchBlockListener(FamilyPlanFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;//屏蔽点击事件，为了实现spousecard只读。
    }
}
