package dortadex.tyfu.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import dortadex.tyfu.android.core.ThreadPoolManager;

/**
 * Downloads a file (the new version's apk) into the save directory on the SD card, off the main
 * thread, and reports the result to the listener on the main thread.
 */
public class DownLoader {
	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
	private static String savePath = "";

	/** The directory, relative to the SD card root, that downloads go to. */
	public static void setSavePath(String path) {
		savePath = path;
	}

	/**
	 * @param fileNamePrefix put before the last segment of the URL to name the saved file
	 */
	public static void downNewFile(Context context, final String url, final String fileNamePrefix,
			final DownloadListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final String dir = savePath;
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = download(url, dir, fileNamePrefix);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onCompleted("file://" + file.getAbsolutePath(), APK_MIME_TYPE);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		});
	}

	static File download(String url, String dir, String fileNamePrefix) throws Exception {
		File directory = StorageUtils.getSdcardFile(dir);
		if (!directory.exists() && !directory.mkdirs()) {
			throw new Exception("cannot create " + directory);
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		File file = new File(directory, fileNamePrefix + name);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("download failed: HTTP " + connection.getResponseCode());
			}
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long loaded = 0;
				int lastPercent = -1;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					loaded += len;
					int percent = total > 0 ? (int) (loaded * 100 / total) : -1;
					if (percent / 10 != lastPercent / 10) {
						AppLog.i("download " + name + ": " + percent + "%");
						lastPercent = percent;
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		return file;
	}

	public interface DownloadListener {
		void onCompleted(String loadedFile, String mimeType);

		void onError(Exception e);
	}
}
