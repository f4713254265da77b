package dortadex.tyfu.android.adapter;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

/**
 * Installed on the manage button of downloaded rows and opens the options dialog.
 */
class DoneItemClickListener implements View.OnClickListener {

	private final MKOLUpdateElement element;
	final OfflineMapAdapter2 adapter;

	DoneItemClickListener(OfflineMapAdapter2 adapter, MKOLUpdateElement item) {
		this.adapter = adapter;
		this.element = item;
	}

	@Override
	public void onClick(View v) {
		adapter.showOptionsDialog(element);
	}
}
