/*
 * Click listener that dismisses the SharePopupWindow when its full-screen background is tapped.
 */
package dortadex.tyfu.android.view;

import android.view.View;

class PopupBackgroundClickListener implements View.OnClickListener {
	final SharePopupWindow popupWindow;

	PopupBackgroundClickListener(SharePopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
