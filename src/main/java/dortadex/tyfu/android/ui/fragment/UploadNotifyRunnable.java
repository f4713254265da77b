package dortadex.tyfu.android.ui.fragment;

/**
 * Refreshes the photo grid on the UI thread after a compressed photo is added.
 */
class UploadNotifyRunnable implements Runnable {
	final UploadSuccessCallback owner;

	UploadNotifyRunnable(UploadSuccessCallback callback) {
		this.owner = callback;
	}

	@Override
	public void run() {
		this.owner.owner.photoAdapter.notifyDataSetChanged();
	}
}
