package dortadex.tyfu.android.view;

import android.view.View;

/**
 * Clicks on the full-screen content view close the popup.
 */
class PopupBackgroundClickListener implements View.OnClickListener {
	final SharePopupWindow popupWindow;

	PopupBackgroundClickListener(SharePopupWindow paramSharePopupWindow) {
		this.popupWindow = paramSharePopupWindow;
	}

	@Override
	public void onClick(View paramView) {
		popupWindow.dismiss();
	}
}
