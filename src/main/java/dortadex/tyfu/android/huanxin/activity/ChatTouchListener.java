/*
 * Touching this view hides the keyboard and the more-menu and deselects the emotion button.
 * Returning false leaves the event to the view's normal handling.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatActivity.hideKeyboard();
        chatActivity.hideMoreMenu();
        chatActivity.emotionButton.setSelected(false);
        return false;
    }
}
