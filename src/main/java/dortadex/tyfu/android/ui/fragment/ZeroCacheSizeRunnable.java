package dortadex.tyfu.android.ui.fragment;

/**
 * Writes the fixed text "0B" into the cacheSizeText of the fragment held in the owner field of the
 * ClearCacheRunnable.
 */
class ZeroCacheSizeRunnable implements Runnable {
    private final ClearCacheRunnable clearTask;

    ZeroCacheSizeRunnable(ClearCacheRunnable clearCacheRunnable) {
        clearTask = clearCacheRunnable;
    }

    @Override
    public void run() {
        clearTask.owner.cacheSizeText.setText("0B");
    }
}
