package dortadex.tyfu.android.view;

/**
 * Confirm button of a ConfirmDialog built with a ConfirmListener: runs it, then closes.
 */
class SureButtonCallback implements ConfirmDialog.ButtonListener {
	private final ConfirmDialog.ConfirmListener listener;

	SureButtonCallback(ConfirmDialog.ConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(ConfirmDialog confirmDialog) {
		listener.onSureButtonClick();
		confirmDialog.dismiss();
	}
}
