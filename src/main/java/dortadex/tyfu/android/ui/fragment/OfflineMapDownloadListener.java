/*
 * Forwards each start, remove, pause and update request for a position to the offlineMap of the
 * given CityListFragment, and calls its updateAdapter only when that call returns true. The result
 * is passed back unchanged, so callers learn whether the action took effect.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.ui.activity.OfflineMapActivity;

class OfflineMapDownloadListener implements OfflineMapActivity.OfflineDownloadCallback {


    private final CityListFragment listener;

    OfflineMapDownloadListener(CityListFragment listener) {
        this.listener = listener;
    }

    @Override
    public boolean onStart(int position) {
        // A false result skips the refresh, leaving the list as it was.
        boolean result = listener.offlineMap.start(position);
        if (result) {
            listener.updateAdapter();
        }
        return result;
    }

    @Override
    public boolean onRemove(int position) {
        boolean result = listener.offlineMap.remove(position);
        if (result) {
            listener.updateAdapter();
        }
        return result;
    }

    @Override
    public boolean onPause(int position) {
        boolean result = listener.offlineMap.pause(position);
        if (result) {
            listener.updateAdapter();
        }

        return result;
    }

    @Override
    public boolean onUpdate(int position) {
        boolean result = listener.offlineMap.update(position);
        if (result) {
            listener.updateAdapter();
        }
        return result;
    }
}
