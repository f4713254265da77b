package dortadex.tyfu.android.ui.fragment;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

/**
 * Click handler for the recommended-city download icon. It starts the offline download of the
 * captured record's cityID through the fragment's MKOfflineMap, then hides the header and
 * refreshes the list.
 */
class CityDownloadClickListener implements View.OnClickListener {
    private final DownloadManagerFragment fragment;

    CityDownloadClickListener(DownloadManagerFragment downloadManagerFragment,
            MKOLSearchRecord cityInfo) {
        fragment = downloadManagerFragment;
        record = cityInfo;
    }

    private final MKOLSearchRecord record;

    @Override
    public void onClick(View v) {
        fragment.offlineMap.start(record.cityID);
        // updateAdapter re-runs refreshCityInfo, which makes topView visible again only if the
        // city's update info is still null or has status 0.
        fragment.topView.setVisibility(View.GONE);
        fragment.updateAdapter();
    }
}
