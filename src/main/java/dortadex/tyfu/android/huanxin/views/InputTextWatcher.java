package dortadex.tyfu.android.huanxin.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * In a team chat, switches between the more button and the send button as the input changes;
 * other chats always show send.
 */
class InputTextWatcher implements TextWatcher {
	final InputLinearLayout layout;
	private final boolean isTeam;
	private final View moreBtn;
	private final View sendBtn;

	InputTextWatcher(InputLinearLayout layout, boolean isTeam, View moreBtn, View sendBtn) {
		this.layout = layout;
		this.isTeam = isTeam;
		this.moreBtn = moreBtn;
		this.sendBtn = sendBtn;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!isTeam) {
			return;
		}
		if (!TextUtils.isEmpty(s.toString().trim())) {
			moreBtn.setVisibility(View.GONE);
			sendBtn.setVisibility(View.VISIBLE);
		} else {
			moreBtn.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
