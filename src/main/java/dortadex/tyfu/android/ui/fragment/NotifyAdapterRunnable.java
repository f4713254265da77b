/*
 * Refreshes the photo grid after handleRecognizeResult has changed photoPaths; it is posted to the
 * UI thread.
 */
package dortadex.tyfu.android.ui.fragment;

class NotifyAdapterRunnable implements Runnable {
	final PeopleInfoFragment owner;

	NotifyAdapterRunnable(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void run() {
		owner.photoAdapter.notifyDataSetChanged();
	}
}
