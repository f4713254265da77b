/*
 * Holds a lazily created singleton that configures the global image loader once per process. The
 * first initialize call installs default display options, thread settings and memory and disk
 * caches, and later calls do nothing. It has to run before ImageLoader is used to display
 * anything.
 */
package dortadex.tyfu.android.huanxin.chat;

import android.content.Context;

import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * @Description 图片加载帮助类
 */
public class ImageLoaderHelper {
	/**
	 * This is volatile so that the double-checked locking in getInstance hands other threads a
	 * fully constructed object.
	 */
	private static volatile ImageLoaderHelper instance;

	public static ImageLoaderHelper getInstance() {
		if (instance == null) {
			synchronized (ImageLoaderHelper.class) {
				if (instance == null) {
					instance = new ImageLoaderHelper();
				}
			}
		}
		return instance;
	}

	private ImageLoaderHelper() {
	}

	private boolean initialized;

	public void initialize(final Context context) {
		if (!initialized) {
			initialized = true;
			// One placeholder drawable covers loading, an empty URI and a failed load, and images
			// are cached both in memory and on disk.
			final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.empty_image).showImageOnFail(R.drawable.empty_image)
					.showImageOnLoading(R.drawable.empty_image).imageScaleType(ImageScaleType.EXACTLY).build();
			// Ten worker threads run below normal priority, and the disk cache is capped by both
			// size and a count of 100 files.
			final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(defaultOptions).threadPoolSize(10).threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCache(new WeakMemoryCache()).diskCacheSize(50 * 1024 * 1024) // 50 MiB
					.diskCacheFileCount(100).build();
			ImageLoader.getInstance().init(config);
		}
	}
}
