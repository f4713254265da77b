/*
 * Touch handler that shows the soft keyboard for the reason input on each touch. It returns false,
 * so the touch is not consumed.
 */
package dortadex.tyfu.android.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class KeyboardShowTouchListener implements View.OnTouchListener {
    final ApplyReasonActivity activity;

    KeyboardShowTouchListener(ApplyReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.showKeyboard(activity.reasonInput);
        return false;
    }
}
