/*
 * Resolves paths against the external storage root or the app's internal files directory, creating
 * parent directories on the way. Also deletes and checks files, reads free and total space through
 * StatFs and RAM figures from /proc/meminfo and ActivityManager. formatFileSize turns byte counts
 * into B/K/M/G strings, and getFormatSize combines free and total space for one of the two storage
 * labels into a display string.
 */
package dortadex.tyfu.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件存储
 */

public class StorageUtils {

	public static final String INTERNAL_STORAGE_LABEL = "手机";
	public static final String SDCARD_STORAGE_LABEL = "存储卡";

	// 无效的空间大小字节数
	private static final int UNAVAILABLE_SIZE = -1;

	private static final String TAG = StorageUtils.class.getSimpleName();

	// 格式化文件大小的整型数
	private static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("#0");

	// 格式化文件大小的十进制
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(
			"#0.#"); // 保留一位小数, 去除点零

	/**
	 * 判断是否有SD卡.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static boolean hasSdcard() throws Exception {
		// Never returns false: an unmounted card throws instead. getSdcardPath therefore throws
		// rather than reaching its null return.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			throw new Exception("SDCard未挂载或不存在");
		}
	}

	/**
	 * 获取SD卡根目录.
	 * 
	 * @return 成功返回SD卡根目录绝对路径, 否则返回null.
	 */
	public static String getSdcardPath() throws Exception {
		if (hasSdcard()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}

	/**
	 * 获取SD卡路径.
	 * 
	 * @param path
	 * @return
	 */
	public static String getSdcardPath(String path) throws Exception {
		String abslutePath = null;
		// getSdcardPath() is called up to twice, and the prefix test is plain string matching.
		// With root "/storage/emulated/0", "record/audio" and "/record/audio" both resolve to
		// "/storage/emulated/0/record/audio". A path already starting with the root is used
		// unchanged.
		if (!path.startsWith(getSdcardPath())) {
			if (path.startsWith(File.separator)) {
				abslutePath = getSdcardPath() + path;
			} else {
				abslutePath = getSdcardPath() + File.separator + path;
			}
		} else {
			abslutePath = path;
		}
		Log.d(TAG, abslutePath);
		File file = new File(abslutePath);
		// Only the parent directories are created; the file itself is not.
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		return abslutePath;
	}

	/**
	 * 获取一个文件
	 * 
	 * @param path
	 *            相对SDKcard根目录的路径, 如"record/audio"
	 */
	public static File getSdcardFile(String path) throws Exception {
		return new File(getSdcardPath(path));
	}

	/**
	 * 获取内部存储文件
	 * 
	 * @param context
	 *            上下文
	 * @param path
	 *            相对应用内部files目录的路径, 如"record/audio"
	 * @return 文件对象
	 */
	public static File getFileInData(Context context, String path) {
		// Same joining rules as getSdcardPath, but against getFilesDir(), which needs no mounted
		// card.
		String absolute = context.getFilesDir().toString();
		if (path.startsWith(absolute)) {
			absolute = path;
		} else {
			if (path.startsWith(File.separator)) {
				absolute = context.getFilesDir() + path;
			} else {
				absolute = context.getFilesDir() + File.separator + path;
			}
		}
		File file = new File(absolute);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return new File(absolute);
	}

	/**
	 * 删除文件
	 * */
	public static boolean delete(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			Log.e(TAG, "delete:" + filePath);
			File f = new File(filePath);
			// Only regular files qualify, so directories and missing paths return false without
			// deleting.
			if (!f.isFile() || !f.exists()) {
				return false;
			}
			return f.delete();
		}
		return false;
	}

	public static boolean delete(File f) {
		if (f == null || !f.isFile() || !f.exists()) {
			return false;
		}
		return f.delete();
	}

	/**
	 * 文件是否存在
	 * */
	public static boolean isExists(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			return new File(filePath).exists();
		}
		return false;
	}

	/**
	 * 检测SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取手机内部可用空间大小
	 * 
	 * @return
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and block count are held in long variables before multiplying, so the product
		// is computed in 64 bits.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获取手机内部总的存储空间
	 * 
	 * @return
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 获取SDCARD剩余存储空间
	 * 
	 * @return
	 */
	public static long getAvailableExternalMemorySize() {
		// Returns UNAVAILABLE_SIZE (-1) when the card is not mounted. getFormatSize checks for
		// that value.
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return UNAVAILABLE_SIZE;
		}
	}

	/**
	 * 获取SDCARD总的存储空间
	 * 
	 * @return
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return UNAVAILABLE_SIZE;
		}
	}

	/**
	 * 获取手机总的运行内存
	 * 
	 * @param context
	 */
	public static long getTotalMemorySize(Context context) {
		long initial_memory = 0;
		try {
			// Reads only the first line of /proc/meminfo. On IOException the method returns 0.
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 2048);
			// 获取内存总大小, 总内存以KB为单位
			String firstLine = bufferedReader.readLine();
			// total Memory
			firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));
			bufferedReader.close();
			// Every non-digit is stripped, so "MemTotal:  3882312 kB" gives 3882312.
			initial_memory = Integer.parseInt(firstLine.replaceAll("\\D+", ""));

			// The value is in kB; multiplying by 1024 gives bytes, for example 3882312 × 1024 =
			// 3975487488. The variable is a long, so the product does not overflow.
			initial_memory *= 1024;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return initial_memory;
	}

	/**
	 * 获取手机剩余的运行内存
	 * 
	 * @param context
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is the number of bytes the system reports as available.
		long mTotalMem = mi.availMem;
		return mTotalMem;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @param isInteger
	 *            true则数值保留整型, 否则保留一位小数点
	 * @return
	 */
	public static String formatFileSize(long size, boolean isInteger) {
		DecimalFormat df = isInteger ? INTEGER_FORMAT : DECIMAL_FORMAT;

		// 判断存储大小
		String fileSizeString;
		// Zero and negative sizes fail the size > 0 test and fall through to the K branch, so 0
		// formats as "0K". Examples with one decimal: 512 → "512B", 1536 → "1.5K", 5000000 →
		// 5000000 / 1048576 ≈ 4.77 → "4.8M".
		if (size < 1024 && size > 0) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) { // 1048576 = 1024 * 1024
			fileSizeString = df.format(size / 1024.0) + "K";
		} else if (size < 1073741824) { // 1073741824 = 1024 * 1024 * 1024
			fileSizeString = df.format(((double) size) / 1048576) + "M";
		} else {
			fileSizeString = df.format(size / 1073741824.0) + "G";
		}

		return fileSizeString;
	}

	public static String getFormatSize(String label) {
		String availabelSize = "";
		String totalSize = "";
		// The label must equal one of the two constants; any other label returns "".
		if (INTERNAL_STORAGE_LABEL.equals(label)) {
			totalSize = formatFileSize(getTotalInternalMemorySize(), false);
			availabelSize = formatFileSize(getAvailableInternalMemorySize(),
					false);
		} else if (SDCARD_STORAGE_LABEL.equals(label)) {
			long total = getTotalExternalMemorySize();
			long available = getAvailableExternalMemorySize();
			// If either external figure is -1, both strings stay empty and the method returns "".
			// Otherwise the result reads like "剩余空间：12.5G/29.8G", using File.separator as the
			// slash.
			if (total != UNAVAILABLE_SIZE && available != UNAVAILABLE_SIZE) {
				totalSize = formatFileSize(total, false);
				availabelSize = formatFileSize(available, false);
			}
		}
		if (TextUtils.isEmpty(availabelSize) || TextUtils.isEmpty(totalSize)) {
			return "";
		} else {
			return "剩余空间：" + availabelSize + File.separator + totalSize;
		}
	}

}
