package dortadex.tyfu.android.huanxin.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded chat images by path or URL, within an eighth of the memory the process may use.
 */
public class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public Bitmap put(String key, Bitmap bitmap) {
		return key == null || bitmap == null ? null : cache.put(key, bitmap);
	}
}
