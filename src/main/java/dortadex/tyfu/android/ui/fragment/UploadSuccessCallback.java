package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.huanxin.util.ImageCompressTask;
import dortadex.tyfu.android.utils.StorageUtils;

/**
 * Deletes the uncompressed file and inserts the compressed path before the last entry, the
 * add-photo cell. The grid refresh is posted to the UI thread because compression runs on a worker
 * thread.
 */
class UploadSuccessCallback implements ImageCompressTask.CompressCallback {
	final PeopleInfoFragment owner;

	UploadSuccessCallback(PeopleInfoFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onSuccess(String originFilePath, String newFilePath) {
		StorageUtils.delete(originFilePath);
		if (this.owner.photoPaths.size() > 0) {
			this.owner.photoPaths.add(this.owner.photoPaths.size() - 1,
					newFilePath);
		}
		this.owner.getActivity().runOnUiThread(
				new UploadNotifyRunnable(this));
	}
}
