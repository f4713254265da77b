/*
 * Touch handler that makes the content layout focusable and moves focus to it on each touch. It
 * returns false, so the touch is not consumed and still gets the view's normal handling.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class FocusRequestTouchListener implements View.OnTouchListener {
    final CheckPersonActivity activity;

    FocusRequestTouchListener(CheckPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.contentLayout.setFocusable(true);
        activity.contentLayout.setFocusableInTouchMode(true);
        activity.contentLayout.requestFocus();
        return false;
    }
}
