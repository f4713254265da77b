/*
 * Whole-row click handler for a city that is still downloading. It opens the adapter's options
 * dialog for the element captured when the row was bound.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class DownloadingItemClickListener implements View.OnClickListener {

	final OfflineMapDownloadAdapter adapter;
	private final MKOLUpdateElement element;

	DownloadingItemClickListener(OfflineMapDownloadAdapter adapter,
			MKOLUpdateElement element) {
		this.adapter = adapter;
		this.element = element;
	}

	@Override
	public void onClick(View v) {
		adapter.showOptionsDialog(element);
	}
}
