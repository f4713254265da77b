package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.ui.activity.OfflineMapActivity;
import dortadex.tyfu.android.utils.AppLog;

/**
 * Callback given to OfflineMapDownloadAdapter that turns its start, remove, pause and update
 * actions into the matching calls on the fragment's MKOfflineMap. Each method returns the offline
 * map's boolean result and refreshes the fragment only when that result is true. Start, pause and
 * update re-read just the affected city through refreshCityAdapter. Remove refreshes the
 * recommendation header and every entry through updateAdapter.
 */
class OfflineMapListenerImpl implements OfflineMapActivity.OfflineDownloadCallback {
	private final DownloadManagerFragment fragment;

	OfflineMapListenerImpl(DownloadManagerFragment downloadManagerFragment) {
		fragment = downloadManagerFragment;
	}

	@Override
	public boolean onStart(int cityId) {
		AppLog.w(DownloadManagerFragment.TAG + "onStart:cityId=" + cityId);
		boolean result = fragment.offlineMap.start(cityId);
		if (result) {
			fragment.refreshCityAdapter(cityId);
		}
		return result;
	}

	@Override
	public boolean onRemove(int cityId) {
		AppLog.w(DownloadManagerFragment.TAG + "onRemove:cityId=" + cityId);
		boolean result = fragment.offlineMap.remove(cityId);
		if (result) {
			fragment.updateAdapter();
		}
		return result;
	}

	@Override
	public boolean onPause(int cityId) {
		AppLog.w(DownloadManagerFragment.TAG + "onPause:cityId=" + cityId);
		boolean result = fragment.offlineMap.pause(cityId);
		if (result) {
			fragment.refreshCityAdapter(cityId);
		}
		return result;
	}

	@Override
	public boolean onUpdate(int cityId) {
		AppLog.w(DownloadManagerFragment.TAG + "onUpdate:cityId=" + cityId);
		boolean result = fragment.offlineMap.update(cityId);
		if (result) {
			fragment.refreshCityAdapter(cityId);
		}
		return result;
	}
}
