package dortadex.tyfu.android.huanxin.views;

import android.view.View;

/**
 * The send button hands the typed text to the screen's listener.
 */
class SendButtonClickListener implements View.OnClickListener {
	final InputLinearLayout layout;
	private final InputLinearLayout.SendClickListener listener;

	SendButtonClickListener(InputLinearLayout layout, InputLinearLayout.SendClickListener listener) {
		this.layout = layout;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSendClick(layout.getInputText());
		}
	}
}
