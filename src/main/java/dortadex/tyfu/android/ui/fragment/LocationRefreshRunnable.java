/*
 * Runnable that refreshes the owning `LocationFragment` by first updating module visibility and
 * then redrawing the map marker, in that order.
 */
package dortadex.tyfu.android.ui.fragment;

class LocationRefreshRunnable implements Runnable {
    final LocationFragment fragment;

    LocationRefreshRunnable(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void run() {
        fragment.setModuleVisibility();
        fragment.refreshBaiduMapMarker();
    }
}
