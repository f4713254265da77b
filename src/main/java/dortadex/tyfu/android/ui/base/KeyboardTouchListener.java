/*
 * Asks the activity to show the keyboard for the content field on every touch event; returning
 * false leaves the event to the field's own handling.
 */
package dortadex.tyfu.android.ui.base;

import android.view.MotionEvent;
import android.view.View;

class KeyboardTouchListener implements View.OnTouchListener {
    
    final BaseReportReleaseActivity activity;
    KeyboardTouchListener(BaseReportReleaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
       activity.showKeyboard(activity.contentEdit);
        return false;
    }
    
}
