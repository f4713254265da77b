/*
 * Handles a tap on a city's download icon in the offline-map list. It refuses with a toast when
 * there is no network, or when the connection is mobile and the wifi-only preference is set.
 * Otherwise it asks the adapter's callback to start that city's download, and if the callback
 * accepts, it redraws the same row at once.
 */
package dortadex.tyfu.android.adapter;

import android.net.ConnectivityManager;
import android.view.View;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.ToastUtils;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

/*
 *点击下载的按钮事件 类
 */

class DownloadClickListener implements View.OnClickListener{

	private final MKOLSearchRecord cityRecord;
	
	private final int position;
	
	private final OfflineMapAdapter.ViewHolder holder;
	
	final OfflineMapAdapter adapter;

	DownloadClickListener(OfflineMapAdapter adapter,MKOLSearchRecord cityRecord, int position, OfflineMapAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.cityRecord = cityRecord;
		this.position = position;
		this.holder = viewHolder;
	}
	
    @Override
    public void onClick(View v) {
    	if (adapter.networkType == -1) {
            ToastUtils.toast(adapter.context, "网络未连接,检查网络后重试");
            return;
        }
        if (adapter.networkType == ConnectivityManager.TYPE_MOBILE && adapter.isWifiOnlyDownload()) {
        	ToastUtils.toast(adapter.context, "非WFII网络,不可下载");
            return;
        }

        AppLog.w("点击下载:" + cityRecord.cityName);

        // The row is redrawn only when onStart returns true, so a refused start leaves the row
        // showing its old state.
        if (adapter.downloadListener.onStart(cityRecord.cityID)) {
            adapter.updateChildStatus(position, holder, cityRecord);
        }
    }
    
    
}
