/*
 * Swaps the chat input's action buttons as the text changes. When the trimmed text is non-empty,
 * the send button shows and the more button is gone; whitespace-only or empty text does the
 * reverse.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final ChatActivity chatActivity;

    InputTextWatcher(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString().trim())) {
            chatActivity.moreButton.setVisibility(View.GONE);
            chatActivity.sendButton.setVisibility(View.VISIBLE);
        } else {
            chatActivity.moreButton.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the send button's space in the layout while it is
            // hidden.
            chatActivity.sendButton.setVisibility(View.INVISIBLE);
        }
    }
}
