package dortadex.tyfu.android.huanxin.views;

import android.view.MotionEvent;
import android.view.View;

import dortadex.tyfu.android.ui.base.BaseActivity;

/**
 * Touching the input closes the face panel, so the keyboard takes its place.
 */
class InputTouchListener implements View.OnTouchListener {
	final InputLinearLayout layout;
	private final BaseActivity activity;
	private final FaceLinearLayout faceLayout;
	private final View emojiBtn;

	InputTouchListener(InputLinearLayout layout, BaseActivity activity, FaceLinearLayout faceLayout, View emojiBtn) {
		this.layout = layout;
		this.activity = activity;
		this.faceLayout = faceLayout;
		this.emojiBtn = emojiBtn;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			faceLayout.setVisibility(View.GONE);
			emojiBtn.setSelected(false);
		}
		return false;
	}
}
