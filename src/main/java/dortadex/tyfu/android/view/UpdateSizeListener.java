package dortadex.tyfu.android.view;

import android.content.Context;

import dortadex.tyfu.android.utils.UiUtils;

/**
 * Resizes the changelog text view in UpdateDialog whenever its size changes.
 */
class UpdateSizeListener implements UpdateTextView.OnSizeChangeListener {
	final UpdateDialog dialog;
	private final UpdateTextView view;
	private final Context context;

	UpdateSizeListener(UpdateDialog updateDialog, UpdateTextView updateTextView, Context context) {
		this.dialog = updateDialog;
		this.view = updateTextView;
		this.context = context;
	}

	@Override
	public void sizeChanged(int w, int h, int oldw, int oldh) {
		// Height is the line count times the line height, plus UiUtils.dip2px for 10; for example,
		// 5 lines of 40 pixels give 200 plus that padding.
		this.view.setHeight(this.view.getLineCount() * this.view.getLineHeight() + UiUtils.dip2px(this.context, 10.0F));
	}
}
