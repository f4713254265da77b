/*
 * Closes the SharePopupWindow once ShareAdapter reports that sharing has gone out.
 */
package dortadex.tyfu.android.view;

import dortadex.tyfu.android.adapter.ShareAdapter;

class PopupShareOutListener implements ShareAdapter.OnShareOutListener {
	final SharePopupWindow popupWindow;

	PopupShareOutListener(SharePopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onShareOut() {
		popupWindow.dismiss();
	}
}
