/*
 * Click handler for a downloaded city's manage button. It passes the element captured at bind time
 * to the adapter's showOptionsDialog.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class DoneItemClickListener implements View.OnClickListener {

	private final MKOLUpdateElement element;
	final OfflineMapDownloadAdapter adapter;

	DoneItemClickListener(OfflineMapDownloadAdapter adapter, MKOLUpdateElement item) {
		this.adapter = adapter;
		this.element = item;
	}

	@Override
	public void onClick(View v) {
		adapter.showOptionsDialog(element);
	}
}
