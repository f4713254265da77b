package dortadex.tyfu.android.core;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cached files, as the settings screen's "clear cache" asks.
 */
public class CacheCleaner {

	/** /data/data/<package>/cache */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** /data/data/<package>/files */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * Deletes the files directly inside directory; sub-directories and the directory itself stay.
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isFile()) {
					item.delete();
				}
			}
		}
	}
}
