package dortadex.tyfu.android.ui.fragment;

/**
 * Adds a compressed photo to the grid's list and refreshes the grid, on the UI thread.
 */
class UploadNotifyRunnable implements Runnable {
	final UploadSuccessCallback owner;
	private final String newFilePath;

	UploadNotifyRunnable(UploadSuccessCallback callback, String newFilePath) {
		this.owner = callback;
		this.newFilePath = newFilePath;
	}

	@Override
	public void run() {
		if (this.owner.owner.photoPaths.size() > 0) {
			this.owner.owner.photoPaths.add(this.owner.owner.photoPaths.size() - 1,
					newFilePath);
		}
		this.owner.owner.photoAdapter.notifyDataSetChanged();
	}
}
