package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;

import dortadex.tyfu.android.huanxin.util.ImageCompressTask;
import dortadex.tyfu.android.utils.StorageUtils;

/**
 * Deletes the uncompressed file and has the compressed path inserted, on the UI thread, before
 * the last entry, the add-photo cell. Compression runs on a worker thread, and by its end the page
 * may have left its screen, which then gets nothing.
 */
class UploadSuccessCallback implements ImageCompressTask.CompressCallback {
	final PeopleInfoFragment owner;

	UploadSuccessCallback(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onSuccess(String originFilePath, String newFilePath) {
		StorageUtils.delete(originFilePath);
		Activity activity = this.owner.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new UploadNotifyRunnable(this, newFilePath));
		}
	}
}
