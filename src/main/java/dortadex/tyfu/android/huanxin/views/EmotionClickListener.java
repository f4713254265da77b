package dortadex.tyfu.android.huanxin.views;

import android.view.View;

import dortadex.tyfu.android.ui.base.BaseActivity;

/**
 * The face button: opens the face panel with the keyboard hidden, or closes it and brings the
 * keyboard back.
 */
class EmotionClickListener implements View.OnClickListener {
	final InputLinearLayout layout;
	private final FaceLinearLayout faceLayout;
	private final BaseActivity activity;
	private final View emojiBtn;

	EmotionClickListener(InputLinearLayout layout, FaceLinearLayout faceLayout, BaseActivity activity, View emojiBtn) {
		this.layout = layout;
		this.faceLayout = faceLayout;
		this.activity = activity;
		this.emojiBtn = emojiBtn;
	}

	@Override
	public void onClick(View v) {
		if (faceLayout.getVisibility() == View.VISIBLE) {
			faceLayout.setVisibility(View.GONE);
			emojiBtn.setSelected(false);
			activity.showKeyboard(layout.inputEditText);
		} else {
			activity.hideKeyboard();
			faceLayout.setVisibility(View.VISIBLE);
			emojiBtn.setSelected(true);
		}
	}
}
