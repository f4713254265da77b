/*
 * Builds Universal Image Loader display options and loads images through the shared ImageLoader.
 * Drawable resource ids and file paths are turned into loader URIs by prefixing a scheme. Three
 * option sets (default, round avatar, video) are built on first request and kept in static fields.
 * Every other getOptions call builds a new object. The getOptions variants use one placeholder
 * image for empty URIs, failures and loading, and scale with EXACTLY. The display and load calls
 * rely on ImageLoader having been initialized beforehand, as the library requires.
 */
package dortadex.tyfu.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import dortadex.zhxf.android.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderHelper {
	/*
	 * URI 前缀, 例如:
	 * 
	 * file:///mnt/sdcard/image.png — image from SD card
	 * 
	 * drawable://2130837571 — image from drawables (non-9patch images)
	 */
	private static final String DRAWABLE_URI_PREFIX = "drawable://";
	private static final String FILE_URI_PREFIX = "file://";

	/*
	 * 缓存图片策略
	 */
	private static DisplayImageOptions defaultOptions;
	/**
	 * Filled lazily without synchronization and reused after that.
	 */
	private static DisplayImageOptions roundAvatarOptions;
	private static DisplayImageOptions videoOptions;

	/**
	 * 获得Options缓存策略
	 * 
	 * @return options
	 */
	public static DisplayImageOptions getOptionsDefault() {
		if (defaultOptions == null) {
			defaultOptions = getOptions(R.drawable.empty_image, true, true);
		}
		return defaultOptions;
	}

	public static DisplayImageOptions getOptionsRoundRectUserAvatar(
			Context context) {
		if (roundAvatarOptions == null) {
			// The radius comes from the Context of the first caller and is cached. Later calls
			// ignore their own context. getDimension returns density-scaled pixels as a float, and
			// the int cast truncates, so 7.5 becomes 7.
			int corner = (int) context.getResources().getDimension(
					R.dimen.imageview_corner);
			roundAvatarOptions = getOptions(R.drawable.ic_user_avatar, true,
					true, new RoundedBitmapDisplayer(corner));
		}
		return roundAvatarOptions;
	}

	/**
	 * 获得圆角Options
	 * 
	 * @param context
	 *            上下文
	 * @param defaultImgResId
	 *            失败或加载中图片id
	 * @return
	 */
	public static DisplayImageOptions getOptionsRoundRect(Context context,
			int defaultImgResId) {
		// Unlike the avatar options, this variant reads the dimension and builds a new options
		// object on every call.
		int corner = (int) context.getResources().getDimension(
				R.dimen.imageview_corner);
		return getOptions(defaultImgResId, true, true, new RoundedBitmapDisplayer(corner));
	}

	/**
	 * 获得圆角Options
	 * 
	 * @param defaultImgResId
	 *            失败或加载中图片id
	 * @param cornerRadiusPixels
	 *            弧度
	 * @return
	 */
	public static DisplayImageOptions getOptionsRoundRect(int defaultImgResId,
			int cornerRadiusPixels) {
		return getOptions(defaultImgResId, true, true,
				new RoundedBitmapDisplayer(cornerRadiusPixels));
	}

	/**
	 * 获得Options缓存策略
	 * 
	 * @param defaultImgResId
	 * @return
	 */
	public static DisplayImageOptions getOptionsLocalImage(int defaultImgResId,
			boolean clearImgAddress) {
		// Disk caching is always off here. clearImgAddress is passed through as the memory-cache
		// switch.
		return getOptions(defaultImgResId, clearImgAddress, false);
	}

	/**
	 * 获得Options缓存策略
	 * 
	 * @param defaultImgResId
	 * @return
	 */
	public static DisplayImageOptions getOptionsLocalImage(int defaultImgResId,
			boolean clearImgAddress, BitmapDisplayer displayer) {
		return getOptions(defaultImgResId, clearImgAddress, false, displayer);
	}

	/**
	 * 获得Options缓存策略
	 * 
	 * @return options
	 */
	public static DisplayImageOptions getOptions(int defaultImgResId,
			boolean clearImgAddress, boolean cacheOnDisk) {
		// The second parameter, despite its name, is what turns memory caching on or off. EXACTLY
		// scales the decoded bitmap to the target view size.
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultImgResId)
				.showImageOnFail(defaultImgResId)
				.showImageOnLoading(defaultImgResId)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(clearImgAddress).cacheOnDisk(cacheOnDisk)
				.build();
	}

	public static DisplayImageOptions getOptions(int defaultImgResId,
			boolean clearImgAddress, boolean cacheOnDisk,
			BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultImgResId)
				.showImageOnFail(defaultImgResId)
				.showImageOnLoading(defaultImgResId)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(clearImgAddress).cacheOnDisk(cacheOnDisk)
				.displayer(displayer).build();
	}

	public static DisplayImageOptions getOptionsVideoImage() {
		if (videoOptions == null) {
			// A resource id of 0 tells the loader to show no placeholder. With
			// resetViewBeforeLoading(false), the view keeps its previous image while loading.
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. IN_SAMPLE_INT
			// subsamples by a whole factor. New images fade in over 300 ms.
			videoOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(0).showImageForEmptyUri(0)
					.showImageOnFail(0).resetViewBeforeLoading(false)
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}
		return videoOptions;
	}

	/**
	 * 显示drawable资源图片
	 * 
	 * @param resId
	 *            资源id
	 * @param image
	 *            控件
	 * @param options
	 *            加载方式
	 */
	public static void displayImage(int resId, ImageView image,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(DRAWABLE_URI_PREFIX + resId, image, options);
	}

	/**
	 * 显示图片
	 * 
	 * @param resource
	 *            路径
	 * @param image
	 *            控件
	 * @param options
	 *            加载方式
	 */
	public static void displayImageFromFile(String resource, ImageView image,
			DisplayImageOptions options) {
		// The file path follows the same rule as FILE_URI_PREFIX: it must begin with "/".
		ImageLoader.getInstance().displayImage(FILE_URI_PREFIX + resource, image, options);
	}

	/**
	 * 缓存读取图片
	 * 
	 * @param resId
	 * @return
	 */
	public static Bitmap loadImageSync(int resId) {
		// loadImageSync blocks the calling thread until the load finishes. It uses the loader's
		// default options because none are passed.
		return ImageLoader.getInstance().loadImageSync(DRAWABLE_URI_PREFIX + resId);
	}

	/**
	 * 缓存读取图片
	 * 
	 * @param resId
	 * @param targetSize
	 * @return
	 */
	public static Bitmap loadImageSync(int resId, ImageSize targetSize) {
		// targetSize bounds the decoded bitmap's dimensions.
		return ImageLoader.getInstance().loadImageSync(DRAWABLE_URI_PREFIX + resId,
				targetSize);
	}

	/**
	 * 从文件缓存读取图片
	 * 
	 * @param resource
	 * @return
	 */
	public static Bitmap loadImageSyncFromFile(String resource) {
		return ImageLoader.getInstance().loadImageSync(FILE_URI_PREFIX + resource);
	}
}
