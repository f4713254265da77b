/*
 * Row click handler that updateAdapter attaches after a download callback. It opens the adapter's
 * options dialog for the element from that callback.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class UpdateItemClickListener implements View.OnClickListener {
	final OfflineMapDownloadAdapter adapter;
	private final MKOLUpdateElement element;

	UpdateItemClickListener(OfflineMapDownloadAdapter adapter,
			MKOLUpdateElement updateElement) {
		this.adapter = adapter;
		this.element = updateElement;
	}

	@Override
	public void onClick(View v) {
		adapter.showOptionsDialog(element);
	}
}
