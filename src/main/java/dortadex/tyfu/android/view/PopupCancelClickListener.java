/*
 * Click listener for the popup's cancel button, which dismisses the SharePopupWindow.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
	final SharePopupWindow popupWindow;

	PopupCancelClickListener(SharePopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
	}
}
