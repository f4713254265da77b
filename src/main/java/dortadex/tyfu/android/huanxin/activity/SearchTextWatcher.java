/*
 * After every edit, re-filters the conversations with searchBox's trimmed text, so " ab " filters
 * by "ab". The other two callbacks do nothing.
 */
package dortadex.tyfu.android.huanxin.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final ConversationFragment fragment;

    SearchTextWatcher(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.filterConversations(fragment.searchBox.getText().toString().trim());
    }
}
