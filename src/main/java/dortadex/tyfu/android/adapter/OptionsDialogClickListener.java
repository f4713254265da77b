/*
 * Handles taps inside the options dialog opened by OfflineMapDownloadAdapter. The dialog is
 * dismissed first, then the tapped view's id and the pause label's text choose the action. Before
 * a start, update, pause or remove reaches the adapter's callback, the city is taken off the
 * resumable list, so the adapter will not restart it by itself later.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;
import android.widget.TextView;

import dortadex.tyfu.android.utils.ToastUtils;
import dortadex.tyfu.android.view.ConfirmDialog;
import dortadex.zhxf.android.R;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class OptionsDialogClickListener implements View.OnClickListener {

	final OfflineMapDownloadAdapter adapter;
	private final ConfirmDialog dialog;
	private final TextView pauseText;
	private final MKOLUpdateElement element;

	OptionsDialogClickListener(OfflineMapDownloadAdapter offlineMapAdapter,
			ConfirmDialog confirmDialog, TextView pauseView,
			MKOLUpdateElement element) {
		this.adapter = offlineMapAdapter;
		this.dialog = confirmDialog;
		this.pauseText = pauseView;
		this.element = element;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.tv_pause:
			// showOptionsDialog set this label from the element's state. Starting is refused when
			// there is no network (-1), or on mobile (0) with wifi-only enabled.
			if (pauseText.getText().equals("开始")) {
				if (adapter.networkType == -1) {
					ToastUtils.toast(adapter.context, "网络未连接,检查网络后重试");
				} else if (adapter.networkType == 0
						&& adapter.isWifiOnlyDownload()) {
					ToastUtils.toast(adapter.context, "非WFII网络,不可下载");
				} else {
					adapter.removeFromResumableList(element);
					adapter.listener.onStart(element.cityID);
				}

			} else if (pauseText.getText().equals("更新")) {
				if (element.update == true) {
					adapter.removeFromResumableList(element);
					adapter.listener.onUpdate(element.cityID);
				} else {
					ToastUtils.toast(adapter.context, "离线地图已是最新");
				}
			} else if (pauseText.getText().equals("暂停")) {
				if (element.ratio == 100) {
					ToastUtils.toast(adapter.context, element.cityName + "已下载完成");
				} else {
					adapter.removeFromResumableList(element);
					adapter.listener.onPause(element.cityID);
				}
			}
			break;
		case R.id.tv_remove:
			adapter.removeFromResumableList(element);
			adapter.listener.onRemove(element.cityID);
			ToastUtils.toast(adapter.context, element.cityName + "已删除");
			break;

		}
	}
}
