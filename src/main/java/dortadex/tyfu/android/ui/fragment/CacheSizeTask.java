/*
 * Adds up the byte sizes of the app's cache directory, its files directory, the image loader's
 * disk cache directory and the log directory on external storage. It then posts a
 * CacheSizeUiUpdater through runOnUiThread, which reads totalSize from this task and shows it on
 * SystemConfigFragment.
 */
package dortadex.tyfu.android.ui.fragment;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class CacheSizeTask implements Runnable {
    final SystemConfigFragment fragment;

    CacheSizeTask(SystemConfigFragment systemConfigFragment) {
        fragment = systemConfigFragment;
        // totalSize only grows with +=, so running the same instance a second time adds onto the
        // earlier total.
        totalSize = 0;
    }

    long totalSize;

    @Override
    public void run() {
        AppLog.e("computeCacheSize run");
        totalSize += getFileSize(fragment.getActivity().getCacheDir());
        totalSize += getFileSize(fragment.getActivity().getFilesDir());
        totalSize += getFileSize(ImageLoader
                .getInstance().getDiskCache().getDirectory());
        // If resolving the log directory fails, that directory is left out and the total is still
        // posted below.
        try {
            totalSize += getFileSize(StorageUtils.getSdcardFile(fragment
                    .getActivity().getString(R.string.dir_log)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.getActivity().runOnUiThread(new CacheSizeUiUpdater(this));

    }

    // Sums the sizes of the plain files directly inside a directory, or the size of a single file
    private long getFileSize(File fileDir) {
        long size = 0;
        // Subdirectories are not descended into: a directory with files of 100 and 200 bytes plus
        // a subfolder gives 300. A path that is neither a file nor a directory gives 0.
        if (fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();
            for (File file : files) {
                if (!file.isDirectory() && file.isFile()) {
                    // The image loader's journal file is left out of the total.
                    if (!file.toString().endsWith("/cache/uil-images/journal")) {
                        size += file.length();
                        AppLog.w("getFileSize:" + file + ",size=" + size);
                    }
                }
            }
        } else if (fileDir.isFile()) {
            size = fileDir.length();
            AppLog.w("getFileSize:" + fileDir + ",size=" + size);
        }
        return size;
    }
}
