/*
 * Consumes each ACTION_MOVE on a face grid page so the page does not scroll; all other events,
 * including taps, pass on to item clicks.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.view.MotionEvent;
import android.view.View;

class FaceTouchListener implements View.OnTouchListener {

    final FaceManager faceManager;

    FaceTouchListener(FaceManager faceManager) {
        this.faceManager = faceManager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }
}
