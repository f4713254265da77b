package dortadex.tyfu.android.huanxin.activity;

import android.view.View;

/**
 * The title bar's back arrow: leaves the chat.
 */
class BackClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    BackClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        chatActivity.finish();
    }
}
