// Stand-in for the Baidu map SDK's MKOfflineMapListener: progress of offline-map downloads.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** For MKOfflineMap.TYPE_DOWNLOAD_UPDATE, state is the city id whose download changed. */
    void onGetOfflineMapState(int type, int state);
}
