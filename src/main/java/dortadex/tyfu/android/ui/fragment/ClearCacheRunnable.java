/*
 * Wipes the app's caches off the UI thread and then resets the displayed cache size on the UI
 * thread. `SystemConfigFragment.clearCache` hands it to `TaskExecutor`. It clears the JSON cache,
 * then the image loader's memory and disk caches, then the internal cache, the files directory and
 * the log directory on external storage.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.core.CacheCleaner;
import dortadex.tyfu.android.utils.JsonCacheManager;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheRunnable implements Runnable {
    final SystemConfigFragment owner;

    ClearCacheRunnable(SystemConfigFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // 用户数据缓存
        JsonCacheManager.getInstance().clear();
        // 清理图片缓存
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Everything in this block shares one catch, so a failure in any step skips the later
        // deletions and also the UI update. The earlier cache clears above stay done.
        try {
            CacheCleaner.cleanInternalCache(owner.getActivity());
            CacheCleaner.cleanFiles(owner.getActivity());

            CacheCleaner.deleteFilesByDirectory(StorageUtils.getSdcardFile(owner.getActivity().getString(R.string.dir_log)));

            // Only reached when every deletion succeeded, so the cache size is reset only after a
            // full clean.
            owner.getActivity().runOnUiThread(new ZeroCacheSizeRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
